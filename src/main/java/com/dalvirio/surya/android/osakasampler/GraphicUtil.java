/*
 * Loads drawable resources into OpenGL ES 1.0 textures and draws tinted, textured quads centred on
 * a point, using the fixed-function client vertex and texture-coordinate arrays. drawSerif builds
 * on drawTexture by choosing one cell of a 4 by 12 sheet. Both drawing methods rely on
 * makeFloatBuffer for the buffers GL reads. Texture names passed to the draw methods are the ones
 * loadTexture returns.
 */
package com.dalvirio.surya.android.osakasampler;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GraphicUtil {

	/** 台詞シートのセル数 (4列 x 12行) **/
	private static final int SERIF_COLUMNS = 4;
	private static final int SERIF_ROWS = 12;

	/**
	 * Makes a texture of the drawable, unscaled.
	 * @return the texture name, or 0 when the image cannot be decoded
	 */
	public static int loadTexture(GL10 gl, Resources resources, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Turns off density scaling so the texture keeps the image's own pixel size.
		options.inScaled = false;
		Bitmap bmp = BitmapFactory.decodeResource(resources, resId, options);
		// A failed decode returns 0, which glGenTextures never hands out as a name, so callers can
		// test for it.
		if (bmp == null) {
			return 0;
		}
		int[] textures = new int[1];
		gl.glGenTextures(1, textures, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		// Uploads level 0 only; linear filtering is set because the default minifying filter
		// expects mipmaps, which are never made here.
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		// Unbinding leaves no texture bound, so later GL calls cannot change this one by accident.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
		// GL holds its own copy after the upload, so the bitmap's pixels can be freed.
		bmp.recycle();
		return textures[0];
	}

	/**
	 * Draws the texture's rectangle from (u, v), v counted from the image's top, as a quad
	 * centred at (x, y).
	 */
	public static void drawTexture(GL10 gl, float x, float y, float width, float height, int texture,
			float u, float v, float tex_width, float tex_height, float r, float g, float b, float a) {
		float left = x - width / 2, right = x + width / 2;
		float bottom = y - height / 2, top = y + height / 2;
		// Vertex order bottom-left, bottom-right, top-left, top-right forms two triangles as a
		// strip.
		float[] vertices = { left, bottom, right, bottom, left, top, right, top };
		// Each v is flipped: the quad's bottom takes v + tex_height, so rows near the top of the
		// bitmap land at the top of the quad.
		float[] coords = { u, v + tex_height, u + tex_width, v + tex_height, u, v, u + tex_width, v };

		// Texturing and both arrays are switched off again after drawing, so each call leaves this
		// state off.
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, makeFloatBuffer(vertices));
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, makeFloatBuffer(coords));
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glColor4f(r, g, b, a);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}

	/** 台詞シートの number 番目のセルを描画 (左から右、上から下) **/
	public static void drawSerif(GL10 gl, float x, float y, float width, float height, int texture,
			int number, float r, float g, float b, float a) {
		// For number 5 the column is 5 % 4 = 1 and the row is 5 / 4 = 1, giving u = 0.25 and v =
		// 1/12 with a cell of 0.25 by 1/12.
		float cellWidth = 1f / SERIF_COLUMNS, cellHeight = 1f / SERIF_ROWS;
		drawTexture(gl, x, y, width, height, texture, (number % SERIF_COLUMNS) * cellWidth,
				(number / SERIF_COLUMNS) * cellHeight, cellWidth, cellHeight, r, g, b, a);
	}

	private static FloatBuffer makeFloatBuffer(float[] values) {
		// GL reads client arrays from native memory, so the buffer is direct and in native byte
		// order, four bytes per float.
		FloatBuffer fb = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		// put leaves the position at the end; rewinding to 0 makes GL read from the first value.
		fb.put(values).position(0);
		return fb;
	}
}
