// Stand-in for the toast helper of FaceUnity's demo wrapper (com.faceunity.nama.ui.ToastUtil).
package com.faceunity.nama.ui;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
