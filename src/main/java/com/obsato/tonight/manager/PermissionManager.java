/*
 * Starts runtime permission checks through CheckPermission with shared dialog texts: the confirm
 * text, a denied message pointing to the app's settings, a settings button and a cancel text. The
 * caller's PermissionListener receives the outcome.
 */
package com.obsato.tonight.manager;

import android.Manifest;
import android.app.Activity;

import com.example.captain_miao.grantap.CheckPermission;
import com.example.captain_miao.grantap.listeners.PermissionListener;

public class PermissionManager {

    public static void requestCameraAndAudioPermissions(Activity activity,PermissionListener permissionListener) {
        // Each array holds one permission, and only element 0 is passed on.
        String[] AUDIO_PERMISSION = {Manifest.permission.RECORD_AUDIO};
        String[] CAMERA_PERMISSION = {Manifest.permission.CAMERA};
        // The microphone and the camera are requested together in one check.
        CheckPermission.from(activity)
                .setPermissions(AUDIO_PERMISSION[0], CAMERA_PERMISSION[0])
                .setRationaleConfirmText("申请权限")
                .setDeniedMsg("在 设置->应用->小火苗->权限 中开启摄像头和录音等权限，以正常使用应用功能。")
                .setGotoSettingButton(true)
                .setDeniedCloseButtonText("取消")
                .setPermissionListener(permissionListener)
                .check();
    }

    public static void requestAudioPermission(Activity activity,PermissionListener permissionListener) {
        String[] AUDIO_PERMISSION = {Manifest.permission.RECORD_AUDIO};
        // Only the microphone is requested here, but the denied message is the same as above.
        CheckPermission.from(activity)
                .setPermissions(AUDIO_PERMISSION[0])
                .setRationaleConfirmText("申请权限")
                .setDeniedMsg("在 设置->应用->小火苗->权限 中开启摄像头和录音等权限，以正常使用应用功能。")
                .setGotoSettingButton(true)
                .setDeniedCloseButtonText("取消")
                .setPermissionListener(permissionListener)
                .check();
    }

}
