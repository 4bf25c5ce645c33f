/*
 * Keeps one GL10 handle in a public static field for app-wide access.
 */
package com.dalvirio.surya.android.osakasampler;

import javax.microedition.khronos.opengles.GL10;

public class Global {
	/* onSurfaceChanged で渡された GL10 */
	public static GL10 gl;
}
