// Stand-in for the grantap runtime-permission helper (com.github.captain-miao:grantap, not
// served): checks runtime permissions with the platform calls, asks for the missing ones through a
// headless fragment, and answers the listener. After a denial it shows the denied message with a
// close button and, if asked for, a button to the app's settings page.
package com.example.captain_miao.grantap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.example.captain_miao.grantap.listeners.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks each permission with ContextCompat and reports granted at once if none is missing;
 * otherwise it attaches a headless RequestFragment synchronously, so it can call
 * requestPermissions, and that fragment removes itself and passes the results to onResult. Granted
 * is reported only if results are non-empty and all granted; otherwise, or without a
 * FragmentActivity host, denied tells the listener, then shows the denied message, if set and the
 * activity is not finishing, with a close button and optionally a settings button.
 */
public class CheckPermission {

    private static final String FRAGMENT_TAG = "grantap.CheckPermission";
    private static final int REQUEST_CODE = 0x4751;

    private final Activity activity;
    private String[] permissions = new String[0];
    private String rationaleConfirmText;
    private String deniedMsg;
    private boolean gotoSettingButton;
    private String deniedCloseButtonText;
    private PermissionListener listener;

    private CheckPermission(Activity activity) {
        this.activity = activity;
    }

    public static CheckPermission from(Activity activity) {
        return new CheckPermission(activity);
    }

    public CheckPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public CheckPermission setRationaleConfirmText(String text) {
        this.rationaleConfirmText = text;
        return this;
    }

    public CheckPermission setDeniedMsg(String msg) {
        this.deniedMsg = msg;
        return this;
    }

    public CheckPermission setGotoSettingButton(boolean show) {
        this.gotoSettingButton = show;
        return this;
    }

    public CheckPermission setDeniedCloseButtonText(String text) {
        this.deniedCloseButtonText = text;
        return this;
    }

    public CheckPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public void check() {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) {
            if (listener != null) listener.permissionGranted();
            return;
        }
        if (!(activity instanceof FragmentActivity)) {
            // No way to hear the answer without a fragment host.
            denied();
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    private void onResult(int[] grantResults) {
        // An empty answer means the request was interrupted.
        if (grantResults.length == 0) {
            denied();
            return;
        }
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                denied();
                return;
            }
        }
        if (listener != null) listener.permissionGranted();
    }

    private void denied() {
        if (listener != null) listener.permissionDenied();
        if (TextUtils.isEmpty(deniedMsg) || activity.isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(deniedMsg)
                .setNegativeButton(TextUtils.isEmpty(deniedCloseButtonText) ? "Close" : deniedCloseButtonText, null);
        if (gotoSettingButton) {
            builder.setPositiveButton("设置", (dialog, which) -> {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            });
        }
        builder.show();
    }

    /** Headless fragment that receives the permission answer. */
    public static class RequestFragment extends Fragment {
        CheckPermission request;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) return;
            CheckPermission r = request;
            request = null;
            if (getFragmentManager() != null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (r != null) r.onResult(grantResults);
        }
    }
}
