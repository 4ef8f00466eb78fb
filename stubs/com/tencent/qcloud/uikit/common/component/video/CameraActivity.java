// Stand-in for Tencent TUIKit's camera recorder (the old IM chat UI kit; not served). There is no
// camera here, so this plain activity "records" by writing a cover image (PNG) and a placeholder
// video file into the app's cache: a first tap on the record button starts, a second one stops.
// The result goes to the static mCallBack as an Intent (camera_image_path, camera_video_path,
// image_width, image_height, video_time in ms), then the activity closes. Intent extra camera_type:
// 257 = photo only (one tap, image only), 258 = video only (default).
package com.tencent.qcloud.uikit.common.component.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.uikit.common.IUIKitCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraActivity extends Activity {
    public static final int BUTTON_STATE_ONLY_CAPTURE = 257;
    public static final int BUTTON_STATE_ONLY_RECORDER = 258;
    private static final int WIDTH = 360;
    private static final int HEIGHT = 640;

    /** Receives the result; set by the caller before starting the activity. */
    public static IUIKitCallBack mCallBack;

    private int cameraType;
    private long recordStart;
    private Button recordButton;
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraType = getIntent().getIntExtra("camera_type", BUTTON_STATE_ONLY_RECORDER);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        status = new TextView(this);
        status.setTextColor(Color.WHITE);
        status.setGravity(Gravity.CENTER);
        status.setText(cameraType == BUTTON_STATE_ONLY_CAPTURE ? "轻触拍照" : "轻触开始录制");
        root.addView(status, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> finish());
        bar.addView(cancel);
        recordButton = new Button(this);
        recordButton.setText(cameraType == BUTTON_STATE_ONLY_CAPTURE ? "拍照" : "录制");
        recordButton.setOnClickListener(v -> onRecordClick());
        bar.addView(recordButton);
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
    }

    private void onRecordClick() {
        if (cameraType != BUTTON_STATE_ONLY_CAPTURE && recordStart == 0) {
            recordStart = SystemClock.elapsedRealtime();
            recordButton.setText("停止");
            status.setText("录制中…");
            return;
        }
        long stamp = System.currentTimeMillis();
        File dir = new File(getCacheDir(), "camera");
        dir.mkdirs();
        Intent result = new Intent();
        try {
            File cover = new File(dir, "image_" + stamp + ".png");
            Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.DKGRAY);
            try (FileOutputStream out = new FileOutputStream(cover)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            result.putExtra("camera_image_path", cover.getAbsolutePath());
            result.putExtra("image_width", WIDTH);
            result.putExtra("image_height", HEIGHT);
            if (cameraType != BUTTON_STATE_ONLY_CAPTURE) {
                File video = new File(dir, "video_" + stamp + ".mp4");
                try (FileOutputStream out = new FileOutputStream(video)) {
                    // An MP4 'ftyp' box only: a placeholder, as nothing is recorded here.
                    out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0,
                            'm', 'p', '4', '2', 'i', 's', 'o', 'm'});
                }
                result.putExtra("camera_video_path", video.getAbsolutePath());
                result.putExtra("video_time", SystemClock.elapsedRealtime() - recordStart);
            }
        } catch (IOException e) {
            if (mCallBack != null) {
                mCallBack.onError("CameraActivity", -1, String.valueOf(e.getMessage()));
            }
            finish();
            return;
        }
        if (mCallBack != null) {
            mCallBack.onSuccess(result);
        }
        finish();
    }
}
