/*
 * Starts the system content picker for a single video. When a video comes back, a worker thread
 * copies it into the app cache and derives a cover frame and a duration from the copy; the main
 * thread then returns them in a LocalVideo. onCreate opens the picker, onActivityResult checks the
 * reply and hands it to copy, and the posted runnable sets the result and finishes.
 */
package com.obsato.tonight.util.video.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import com.obsato.tonight.util.BitmapUtil;
import com.obsato.tonight.util.VideoUtils;
import com.obsato.tonight.util.video.entity.LocalVideo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Window-less local video picker started by MediaPicker.pickVideo: the user chooses a video in the
 * system picker, it is copied into the app's cache, a cover frame is saved beside it, and the
 * result (RESULT_OK) carries a LocalVideo under "SELECT_RESULT". Declare it with a translucent,
 * no-title theme.
 */
public class LocalVideosActivity extends Activity {
    /**
     * Result key, and the value stored under it is a Serializable LocalVideo.
     */
    public static final String SELECT_RESULT = "SELECT_RESULT";
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity was recreated while the picker was open. The pending result still arrives
        // below, so the picker is not opened again.
        if (savedInstanceState != null) return;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("video/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            // No app can pick a video, so the activity returns cancelled at once.
            Toast.makeText(this, "没有可用的视频", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) return;
        // Backing out of the picker, or getting a reply with no URI, ends as cancelled.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        final Uri uri = data.getData();
        final Handler main = new Handler(Looper.getMainLooper());
        // Copying a large video can take a while, so it runs off the main thread. The outcome is
        // posted back because setResult and finish are called there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final LocalVideo video = copy(uri);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (video == null) {
                            Toast.makeText(LocalVideosActivity.this, "视频读取失败", Toast.LENGTH_SHORT).show();
                            setResult(RESULT_CANCELED);
                        } else {
                            Intent result = new Intent();
                            result.putExtra(SELECT_RESULT, video);
                            setResult(RESULT_OK, result);
                        }
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * Copies the video to cache/video/, saves its first-frame thumbnail as a JPEG beside it and
     * reads its duration. Returns null when the video cannot be read.
     */
    private LocalVideo copy(Uri uri) {
        File dir = new File(getCacheDir(), "video");
        if (!dir.exists()) dir.mkdirs();
        long stamp = System.currentTimeMillis();
        // One timestamp names both the video copy and its cover, tying the pair together.
        File videoFile = new File(dir, "local_" + stamp + ".mp4");
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) return null;
            OutputStream out = new FileOutputStream(videoFile);
            try {
                // Copies in 64 KB chunks; read returns -1 at the end of the stream.
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Both streams are closed even when a read or write throws, and the exception
                // still reaches the catch, which returns null.
                in.close();
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        String videoPath = videoFile.getAbsolutePath();
        String coverPath = new File(dir, "local_" + stamp + "_cover.jpg").getAbsolutePath();
        // A failed cover is only logged: the video is still returned, but with an empty cover
        // path.
        try {
            Bitmap cover = VideoUtils.getVideoThumbnail(videoPath, 368, 640, MediaStore.Images.Thumbnails.MINI_KIND);
            BitmapUtil.saveBitmapToDisk(coverPath, cover);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The duration is read from the copied file, not from the picked URI.
        long duration = VideoUtils.checkVideoDurationValidation(videoPath);
        // The cover is an empty string rather than null when no file was written, so callers
        // should test for empty.
        return new LocalVideo(videoPath, new File(coverPath).exists() ? coverPath : "", duration);
    }
}
