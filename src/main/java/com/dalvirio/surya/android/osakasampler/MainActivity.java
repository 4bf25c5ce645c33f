/*
 * Shows a full-screen GLSurfaceView drawn by MyRenderer and forwards the activity's resume and
 * pause to the view, so its rendering thread pauses and resumes with the activity.
 */
package com.dalvirio.surya.android.osakasampler;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.dalvirio.surya.android.osakasampler.gui.MyRenderer;

public class MainActivity extends Activity {
	private GLSurfaceView mGLView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGLView = new GLSurfaceView(this);
		mGLView.setRenderer(new MyRenderer(this));
		setContentView(mGLView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGLView.onPause();
	}
}
