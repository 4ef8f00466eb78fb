/*
 * Singleton that opens a photo picker or the local video list for a result. It uses fixed request
 * codes so that the calling activity's onActivityResult can tell which picker answered.
 */
package com.obsato.tonight.manager;

import android.app.Activity;
import android.content.Intent;

import com.obsato.tonight.util.imageselect.utils.ImageSelectorUtils;
import com.obsato.tonight.util.video.activity.LocalVideosActivity;

public class MediaPicker {

    public static final int PHOTO_SELECT_REQUEST_CODE = 1000;
    public static final int LOCAL_VIDEO_SELECT_REQUEST_CODE = 1001;


    private MediaPicker() {
    }

    public static MediaPicker instance() {
        return MediaPickerHolder.INSTANCE;
    }

    public void pickAvatar(Activity activity) {
        // Single-photo picker. pickAvatars differs only by passing a limit of 2 and false as the
        // last argument.
        ImageSelectorUtils.openPhoto(activity, PHOTO_SELECT_REQUEST_CODE, true, 1, 1, true);
    }

    public void pickAvatars(Activity activity) {
        int limit = 2;
        ImageSelectorUtils.openPhoto(activity, PHOTO_SELECT_REQUEST_CODE, true, 1, limit, false);
    }

    public void pickVideo(Activity activity) {
        // Started with LOCAL_VIDEO_SELECT_REQUEST_CODE, so the result comes back to the given
        // activity.
        Intent intent = new Intent(activity, LocalVideosActivity.class);
        activity.startActivityForResult(intent, LOCAL_VIDEO_SELECT_REQUEST_CODE);

    }

    private static class MediaPickerHolder {
        private static final MediaPicker INSTANCE = new MediaPicker();
    }
}
