/*
 * Static helpers that set up a legacy android.hardware.Camera for preview. They look up a sensor's
 * mounting angle by facing and turn the preview to match the current display rotation. They also
 * choose the focus mode, preview frame-rate range and preview size on a Camera.Parameters object.
 * The parameter helpers only write into the Parameters they are given, so the caller must still
 * pass that object to the camera with setParameters before the choices take effect.
 * setDisplayOrientation reads its angle from cameraId and applies it to camera, so both must refer
 * to the same device.
 */
package com.faceunity.nama.utils;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

import java.util.List;

/**
 * @Description Camera Utils
 */

public class CameraUtils {

    private final static String TAG = "CameraUtils";
    private final static boolean DEBUG = false;

    //获取需要的相机的方向，找不到时返回 90

    public static int getCameraOrientation(int needCamera) {
        // Scans cameras in id order and stops at the first whose facing equals needCamera, for
        // example Camera.CameraInfo.CAMERA_FACING_FRONT. The same info object is refilled on each
        // pass, so after the break it still holds the matching camera's data.
        boolean useCamera = false;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0, count = Camera.getNumberOfCameras(); i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == needCamera) {
                useCamera = true;
                break;
            }
            useCamera = false;
        }
        // With no match, or with no cameras at all, the flag stays false and 90 is returned rather
        // than the last camera's angle. A front camera mounted at 270 degrees returns 270.
        return useCamera ? info.orientation : 90;
    }

    public static void setCameraDisplayOrientation(final Activity activity,
                                                   final int cameraId, final Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // Surface rotation constants are mapped to degrees below; an unrecognised value leaves
        // degrees at 0.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        int result;
        // Front camera: the preview is mirrored, so the angles are summed and then negated. With
        // orientation 270 and the display at ROTATION_0, (270+0)%360 = 270 and (360-270)%360 = 90.
        // At ROTATION_90 it gives 0 and then 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // 前置摄像头需要镜像补偿
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // Back camera: adding 360 before the modulo keeps the result non-negative. Orientation
            // 90 with the display at ROTATION_270 gives (90-270+360)%360 = 180.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * Picks the first supported mode in the order continuous video, continuous picture, auto; if
     * none is listed, the focus mode is left as it was.
     */
    public static void setFocusModes(Camera.Parameters mCameraParameters) {
        final List<String> supportedFocusModes = mCameraParameters.getSupportedFocusModes();
        if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
            mCameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
            mCameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO))
            mCameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
    }

    /**
     * Choose the widest fps range whose minimum lies between 7 and 15 FPS,
     * falling back to the first supported range.
     */
    public static void chooseFrameRate(final Camera.Parameters cameraParameters) {
        final List<int[]> supported = cameraParameters.getSupportedPreviewFpsRange();
        // Frame rates in these arrays are frames per second times 1000, so the 7000..15000 window
        // below means a minimum of 7 to 15 fps. The first supported range is the starting
        // candidate even if its minimum is outside the window. An in-window range replaces the
        // current one only when it is strictly wider, so a tie keeps the earlier range. Example:
        // given [15000,30000] then [7000,30000], the widths are 15000 and 23000, so the second is
        // chosen.
        int[] range = supported.get(0);
        for (final int[] r : supported) {
            final int min = r[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
            final int max = r[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
            if (min < 7000 || min > 15000)
                continue;
            final int delta = max - min;
            final int curr = range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]
                    - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
            if (delta > curr) {
                range = r;
            }
        }

        cameraParameters.setPreviewFpsRange(range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
    }

    /**
     * Use the requested preview size if supported, otherwise the preferred
     * preview size for video; returns {0, 0} if neither is available.
     */
    public static int[] choosePreviewSize(
            Camera.Parameters parameters, int width, int height) {
        // See if the requested size is available.
        for (Camera.Size size : parameters
                .getSupportedPreviewSizes()) {
            // An exact width-and-height match is applied and returned at once; the order matters,
            // so a request for 720x1280 does not match a listed 1280x720.
            if (size.width == width && size.height == height) {
                parameters.setPreviewSize(width, height);
                return new int[]{width, height};
            }
        }

        // Now lets see if we can find preview size preference for video
        Camera.Size size = parameters.getPreferredPreviewSizeForVideo();
        // getPreferredPreviewSizeForVideo returns null when the device states no preference.
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);

            return new int[]{size.width, size.height};
        }

        // No preview size is written into parameters on this path, so the earlier size stays in
        // effect.
        return new int[]{0, 0};
    }

}
