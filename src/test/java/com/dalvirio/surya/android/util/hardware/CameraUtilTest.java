/*
 * Tests CameraUtil's static helpers against Robolectric's camera shadow: finding a camera by
 * facing, sorting sizes by pixel area in either order, and saving a preferred facing through a
 * Context. Cameras are registered by id with ShadowCamera, so each case sets up just the cameras
 * it needs. The facing case checks the value before anything is saved, after a valid save, and
 * after a rejected save.
 */
package com.dalvirio.surya.android.util.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraUtilTest {

	/**
	 * Registers a shadow camera whose info reports only the given facing.
	 */
	private static void addCamera(int id, int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		ShadowCamera.addCameraInfo(id, info);
	}

	@Test
	public void getCameraIdFindsFirstCameraOfFacingOrMinusOne() {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_FRONT);
		addCamera(1, Camera.CameraInfo.CAMERA_FACING_BACK);
		addCamera(2, Camera.CameraInfo.CAMERA_FACING_BACK);
		// Two back cameras exist; the lowest id, 1, is returned.
		assertEquals(1, CameraUtil.getCameraId(Camera.CameraInfo.CAMERA_FACING_BACK));
		assertTrue(CameraUtil.hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT));
		// Clearing the shadow's list leaves a single back camera, so a front lookup finds none.
		ShadowCamera.clearCameraInfo();
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		assertEquals(-1, CameraUtil.getCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT));
		assertFalse(CameraUtil.hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT));
	}

	@Test
	public void sortCameraSizeOrdersByPixelAreaEitherWay() {
		// Size is an inner class of Camera, so an opened camera is needed to build the sizes.
		Camera camera = Camera.open();
		List<Camera.Size> sizes = new ArrayList<Camera.Size>(Arrays.asList(camera.new Size(640, 480),
				camera.new Size(1280, 720), camera.new Size(800, 200)));
		CameraUtil.sortCameraSize(sizes, CameraUtil.ASC);
		// Areas are 160000 for 800x200, 307200 for 640x480 and 921600 for 1280x720, so ascending
		// order is 800, 640, 1280 even though 800 is wider than 640.
		assertEquals(Arrays.asList(800, 640, 1280), widths(sizes));
		CameraUtil.sortCameraSize(sizes, CameraUtil.DESC);
		assertEquals(Arrays.asList(1280, 640, 800), widths(sizes));
		// An order flag of 0, matching neither constant, is rejected.
		assertThrows(IllegalArgumentException.class, () -> CameraUtil.sortCameraSize(sizes, 0));
	}

	private static List<Integer> widths(List<Camera.Size> sizes) {
		List<Integer> widths = new ArrayList<Integer>();
		for (Camera.Size size : sizes) {
			widths.add(size.width);
		}
		return widths;
	}

	@Test
	public void cameraFacingIsMinusOneUntilSavedAndOnlyZeroOrOne() {
		Context context = RuntimeEnvironment.getApplication();
		// With nothing saved, the facing reads -1.
		assertEquals(-1, CameraUtil.getCameraFacing(context));
		CameraUtil.setCameraFacing(context, 1);
		assertEquals(1, CameraUtil.getCameraFacing(context));
		// A facing of 2 throws and leaves the saved 1 in place.
		assertThrows(IllegalArgumentException.class, () -> CameraUtil.setCameraFacing(context, 2));
		assertEquals(1, CameraUtil.getCameraFacing(context));
	}
}
