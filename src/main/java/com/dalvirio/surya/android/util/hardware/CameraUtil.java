/*
 * Static helpers around android.hardware.Camera. They find the first camera with a given facing,
 * sort preview or picture sizes by pixel area, and remember a chosen facing in private
 * SharedPreferences named camera_util under the key camera_facing.
 */
package com.dalvirio.surya.android.util.hardware;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraUtil {
	public static final int ASC = 1;
	public static final int DESC = -1;

	private static String PREF_NAME = "camera_util";
	
	/**
	 * Finds the first camera with the given facing.
	 * @param cameraFacing
	 * @return camera id, or -1 if there is none
	 */
	public static int getCameraId(int cameraFacing) {
		// Checks ids 0 to n-1 in order and returns the first match. With no cameras, or none
		// facing that way, the loop falls through to -1.
		int numCameras = Camera.getNumberOfCameras();
		Camera.CameraInfo info = new Camera.CameraInfo();

		for (int i = 0; i < numCameras; i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == cameraFacing) {
				return i;
			}
		}
		return -1;
	}

	public static boolean hasCamera(int cameraFacing) {
		return getCameraId(cameraFacing) != -1;
	}

	public static void sortCameraSize(List<Camera.Size> sizes, int sort_type){
		// A sort_type other than ASC or DESC throws IllegalArgumentException in the comparator
		// constructor before any sorting happens.
		Collections.sort(sizes, new CameraSizeComparator(sort_type));
	}
	
	private static class CameraSizeComparator implements Comparator<Camera.Size> {
		private int sort = ASC;
		public CameraSizeComparator(int sort_type) {
			if (sort_type != ASC && sort_type != DESC) {
				throw new IllegalArgumentException("unknown sort type");
			}
			sort = sort_type;
		}
		@Override
		public int compare(Camera.Size lhs, Camera.Size rhs) {
			// Orders by pixel area (640x480 = 307200), 0 for equal areas; DESC negates the result
			// so larger sizes sort first.
			if (lhs.width * lhs.height == rhs.width * rhs.height) return 0;
			// For example, 640x480 against 320x240 returns sort, which is 1 for ASC, so the larger
			// size goes last. Under DESC the same pair returns -1.
			return (lhs.width * lhs.height > rhs.width * rhs.height) ? sort : -sort;
		}
	}
	
	
	private static SharedPreferences getPreference(Context context) {
		return context.getApplicationContext()
				.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static int getCameraFacing(Context context) {
		// Returns -1 when no facing has been saved yet.
		return getPreference(context).getInt("camera_facing", -1);
	}

	public synchronized static void setCameraFacing(Context context, int facing) {
		// Only 0 and 1 are accepted, which are Camera.CameraInfo.CAMERA_FACING_BACK and
		// CAMERA_FACING_FRONT.
		if (facing != 0 && facing != 1) {
			throw new IllegalArgumentException("unknown facing type");
		}
		// commit writes synchronously and blocks the caller until the preference is stored.
		getPreference(context).edit()
				.putInt("camera_facing", facing)
				.commit();
	}
}
