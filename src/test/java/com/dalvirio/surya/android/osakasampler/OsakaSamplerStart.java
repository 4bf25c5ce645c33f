package com.dalvirio.surya.android.osakasampler;

import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import com.dalvirio.surya.android.osakasampler.gui.MyRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start here: launches MainActivity as the launcher would, then plays the GL thread's part
 * once with the GPU stand-in and prints each quad drawn. Run with mvn -q test -Dtest=OsakaSamplerStart.
 */
@RunWith(RobolectricTestRunner.class)
public class OsakaSamplerStart {

	/** Launches MainActivity and returns the renderer that its GLSurfaceView holds. */
	public static MyRenderer launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		GLSurfaceView view = (GLSurfaceView) content.getChildAt(0);
		return ReflectionHelpers.getField(view, "mRenderer");
	}

	@Test
	public void start() {
		MyRenderer renderer = launch();
		for (FakeGL10.Quad quad : new FakeGL10().start(renderer, 480, 720).frame(renderer)) {
			System.out.println(quad);
		}
	}
}
