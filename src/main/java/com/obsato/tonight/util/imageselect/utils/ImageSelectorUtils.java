package com.obsato.tonight.util.imageselect.utils;

import android.app.Activity;
import android.content.Intent;

import com.obsato.tonight.util.imageselect.ImageSelectorActivity;

/**
 * Opens the image picker for a result. Each picked image (square-cropped when crop is true) is
 * posted as a PickImageEvent, and the caller's onActivityResult(requestCode) gets the saved
 * paths as the String list extra SELECT_RESULT.
 */
public class ImageSelectorUtils {
    public static final String SELECT_RESULT = "select_result";

    /**
     * @param useCamera      whether the camera may be offered as a source (the system picker
     *                       decides which sources it lists)
     * @param minSelectCount fewest images to pick; fewer picked counts as cancelled
     * @param maxSelectCount most images kept; extra picks are dropped
     * @param crop           cut each image to a centred square (avatars)
     */
    public static void openPhoto(Activity activity, int requestCode, boolean useCamera, int minSelectCount, int maxSelectCount, boolean crop) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(ImageSelectorActivity.EXTRA_USE_CAMERA, useCamera);
        intent.putExtra(ImageSelectorActivity.EXTRA_MIN_COUNT, minSelectCount);
        intent.putExtra(ImageSelectorActivity.EXTRA_MAX_COUNT, maxSelectCount);
        intent.putExtra(ImageSelectorActivity.EXTRA_CROP, crop);
        activity.startActivityForResult(intent, requestCode);
    }
}
