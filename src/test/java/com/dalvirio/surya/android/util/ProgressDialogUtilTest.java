/*
 * Tests ProgressDialogUtil under Robolectric by showing it through a FragmentActivity's support
 * fragment manager and reading back the ProgressDialog it wraps. The cases cover a horizontal bar
 * with a maximum and forwarded progress versus a spinner. They also cover the cancel callback
 * firing only for a cancelable dialog, from the negative button or from cancel(). The last case
 * shows a second instance while the first is alive and checks that it gets the first's dialog
 * unchanged. Each check of a callback first runs the main looper so queued work has happened.
 */
package com.dalvirio.surya.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProgressDialogUtilTest {
	private final ActivityController<FragmentActivity> controller =
			Robolectric.buildActivity(FragmentActivity.class).setup();
	/**
	 * Counts cancel callbacks; JUnit makes a new test object per test, so it starts at 0 each
	 * time.
	 */
	private int cancels;

	/* The dialog is shared by all instances: destroying the activity clears it for the next test. */
	@After
	public void destroyActivity() {
		controller.pause().stop().destroy();
	}

	private ProgressDialog show(ProgressDialogUtil util) {
		// The counting callback is registered before showing, so any later cancel reaches it.
		util.setCancelCallback(() -> cancels++);
		util.show(controller.get().getSupportFragmentManager());
		// Showing commits a fragment transaction later on the main thread; idling the looper runs
		// it so the dialog exists and is showing.
		shadowOf(Looper.getMainLooper()).idle();
		return (ProgressDialog) util.getDialog();
	}

	@Test
	public void cancelableBarTakesProgressAndItsCancelButtonCallsBack() {
		// Passing a maximum of 10 gives a horizontal bar; the form without a maximum gives a
		// spinner.
		ProgressDialogUtil util = ProgressDialogUtil.newInstance("title", "message", 10, true);
		ProgressDialog dialog = show(util);
		assertTrue(dialog.isShowing());
		assertEquals(ProgressDialog.STYLE_HORIZONTAL, shadowOf(dialog).getProgressStyle());
		assertEquals(10, dialog.getMax());
		util.setProgress(4);
		assertEquals(4, dialog.getProgress());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The button's cancel goes through the main looper, so it is idled before counting.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, cancels);
	}

	@Test
	public void cancelCallsBackOnlyWhenCancelable() {
		ProgressDialog dialog = show(ProgressDialogUtil.newInstance("title", "message", false));
		assertEquals(ProgressDialog.STYLE_SPINNER, shadowOf(dialog).getProgressStyle());
		// A non-cancelable dialog hides its negative button, and even cancel() does not call back.
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		dialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, cancels);
		// The same steps on a cancelable instance raise the count to one.
		show(ProgressDialogUtil.newInstance("title", "message", true)).cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, cancels);
	}

	@Test
	public void secondInstanceShownWhileFirstLivesGetsTheSameDialog() {
		ProgressDialog first = show(ProgressDialogUtil.newInstance("title", "message", 10, true));
		// The second, spinner-style instance returns the first dialog, which keeps its horizontal
		// style.
		assertSame(first, show(ProgressDialogUtil.newInstance("other", "other", false)));
		assertEquals(ProgressDialog.STYLE_HORIZONTAL, shadowOf(first).getProgressStyle());
	}
}
