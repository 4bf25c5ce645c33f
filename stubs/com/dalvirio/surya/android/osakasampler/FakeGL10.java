/*
 * Stand-in for the device's GPU (its OpenGL ES 1.0 driver) and the GL thread, for the start runner
 * and the tests: a GL10 that gives out texture names from 1, keeps the bound texture and the
 * vertex and texture-coordinate arrays, and records each glDrawArrays as one quad. Every other
 * call does nothing.
 */
package com.dalvirio.surya.android.osakasampler;

import android.opengl.GLSurfaceView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class FakeGL10 implements InvocationHandler {

	/** One glDrawArrays: the bound texture, 4 vertices and 4 texture coordinates (x, y each). */
	public static class Quad {
		public final int texture;
		public final float[] vertices, coords;

		Quad(int texture, float[] vertices, float[] coords) {
			this.texture = texture;
			this.vertices = vertices;
			this.coords = coords;
		}

		/** Bounds of x, y pairs: {left, bottom, right, top}. */
		public static float[] rect(float[] xy) {
			float[] r = { xy[0], xy[1], xy[0], xy[1] };
			for (int i = 0; i < xy.length; i += 2) {
				r[0] = Math.min(r[0], xy[i]);
				r[1] = Math.min(r[1], xy[i + 1]);
				r[2] = Math.max(r[2], xy[i]);
				r[3] = Math.max(r[3], xy[i + 1]);
			}
			return r;
		}

		@Override
		public String toString() {
			return "texture " + texture + " screen " + Arrays.toString(rect(vertices)) + " texture "
					+ Arrays.toString(rect(coords));
		}
	}

	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, this);
	public final List<Quad> quads = new ArrayList<Quad>();
	private int nextTexture = 1, bound;
	private FloatBuffer vertices, coords;

	/** Plays the GL thread's start: surface created, then changed to width x height. */
	public FakeGL10 start(GLSurfaceView.Renderer renderer, int width, int height) {
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, width, height);
		return this;
	}

	/** Plays one frame of the GL thread and returns the quads it drew. */
	public List<Quad> frame(GLSurfaceView.Renderer renderer) {
		quads.clear();
		renderer.onDrawFrame(gl);
		return quads;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		switch (method.getName()) {
		case "glGenTextures":
			for (int i = 0; i < (Integer) args[0]; i++) {
				((int[]) args[1])[(Integer) args[2] + i] = nextTexture++;
			}
			break;
		case "glBindTexture":
			bound = (Integer) args[1];
			break;
		case "glVertexPointer":
			vertices = (FloatBuffer) args[3];
			break;
		case "glTexCoordPointer":
			coords = (FloatBuffer) args[3];
			break;
		case "glDrawArrays":
			quads.add(new Quad(bound, read(vertices), read(coords)));
			break;
		}
		return method.getReturnType() == int.class ? 0 : null;
	}

	private static float[] read(FloatBuffer buffer) {
		float[] values = new float[8];
		buffer.duplicate().get(values);
		return values;
	}
}
