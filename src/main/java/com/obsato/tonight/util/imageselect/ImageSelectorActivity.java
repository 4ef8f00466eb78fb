/*
 * Runs the system content picker for images, then works through each chosen URI on a worker
 * thread: it decodes the image, reduces it and writes a JPEG into the cache. Back on the main
 * thread it posts an event for each saved file and returns the saved paths. Intent extras from the
 * launcher decide multi-select, the minimum and maximum counts, and whether images are
 * square-cropped. onCreate opens the picker, onActivityResult collects and counts the URIs, save
 * does the work for each image, and deliver sets the result and finishes.
 */
package com.obsato.tonight.util.imageselect;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.obsato.tonight.util.BitmapUtil;
import com.obsato.tonight.util.crop.event.PickImageEvent;
import com.obsato.tonight.util.imageselect.utils.ImageSelectorUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Window-less step behind ImageSelectorUtils.openPhoto: lets the user choose images in the
 * system picker, copies each into the app's cache (scaled to at most 1280 px, or cut to a
 * 640 × 640 centred square when cropping), posts a PickImageEvent per file and returns the paths
 * under ImageSelectorUtils.SELECT_RESULT. Declare it with a translucent, no-title theme.
 */
public class ImageSelectorActivity extends Activity {
    public static final String EXTRA_USE_CAMERA = "use_camera";
    /**
     * Both counts default to 1 when absent, and any value below 1 is raised to 1 when the result
     * is checked.
     */
    public static final String EXTRA_MIN_COUNT = "min_select_count";
    public static final String EXTRA_MAX_COUNT = "max_select_count";
    public static final String EXTRA_CROP = "is_crop";

    private static final int REQUEST_PICK = 1;
    /**
     * MAX_SIDE bounds the longer side of a saved image; CROP_SIDE bounds the side of a cropped
     * square, which is never enlarged.
     */
    private static final int MAX_SIDE = 1280;
    private static final int CROP_SIDE = 640;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null state means the activity was recreated while the picker was already open. The
        // pending result still reaches onActivityResult, so the picker is not opened a second
        // time.
        if (savedInstanceState != null) return;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        // Multi-select is requested only when more than one image may be kept.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX_COUNT, 1) > 1);
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            // No app handles the pick intent, so the activity returns cancelled right away and the
            // caller is not left waiting.
            Toast.makeText(this, "没有可用的相册", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) return;
        final List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            // Multi-select replies arrive as ClipData, while a single pick may only set getData,
            // so both are read and the clip takes priority.
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        int max = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_COUNT, 1));
        int min = Math.max(1, getIntent().getIntExtra(EXTRA_MIN_COUNT, 1));
        // Extra picks are dropped from the end: 5 picks with max 3 keep the first three.
        while (uris.size() > max) {
            uris.remove(uris.size() - 1);
        }
        // Too few picks ends as cancelled before any decoding. This includes a cancelled picker,
        // which leaves the list empty.
        if (uris.size() < min) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        final boolean crop = getIntent().getBooleanExtra(EXTRA_CROP, false);
        final Handler main = new Handler(Looper.getMainLooper());
        // Decoding and writing run off the main thread. Images that fail are skipped, so paths can
        // end up shorter than uris.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> paths = new ArrayList<>();
                for (int i = 0; i < uris.size(); i++) {
                    String path = save(uris.get(i), crop, i);
                    if (path != null) paths.add(path);
                }
                // The result is set and the activity finished on the main thread, so the list is
                // posted back there.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(paths);
                    }
                });
            }
        }).start();
    }

    private void deliver(ArrayList<String> paths) {
        if (paths.isEmpty()) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        } else {
            for (String path : paths) {
                EventBus.getDefault().post(new PickImageEvent(path));
            }
            Intent result = new Intent();
            result.putStringArrayListExtra(ImageSelectorUtils.SELECT_RESULT, paths);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /**
     * Decodes the image (sampled down to about MAX_SIDE), crops or scales it and writes a JPEG into
     * the cache. Returns the file path, or null if the image cannot be read.
     */
    private String save(Uri uri, boolean crop, int index) {
        try {
            // The first pass reads only the image size. The stream is then reopened for the real
            // decode because the first pass has consumed it.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) return null;
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            int sample = 1;
            // The sample size doubles while halving again would still leave a side of at least
            // MAX_SIDE. For a 5000 × 3000 image, 5000/2 = 2500 ≥ 1280 gives sample 2, and 5000/4 =
            // 1250 stops the loop, so the decode is 2500 × 1500.
            while (bounds.outWidth / (sample * 2) >= MAX_SIDE || bounds.outHeight / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            if (in == null) return null;
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            // decodeStream returns null for data it cannot read as an image.
            if (bitmap == null) return null;
            Bitmap out;
            if (crop) {
                // Takes the largest centred square: a 2500 × 1500 decode gives a 1500 square
                // starting at x 500, which is then scaled to 640. A square smaller than 640 keeps
                // its size.
                int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
                out = Bitmap.createScaledBitmap(square, Math.min(side, CROP_SIDE), Math.min(side, CROP_SIDE), true);
            } else {
                // The factor is capped at 1 so small images are never enlarged. For 2500 × 1500,
                // 1280/2500 = 0.512 gives 1280 × 768.
                float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
                out = scale < 1f
                        ? Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true)
                        : bitmap;
            }
            File dir = new File(getCacheDir(), "pick");
            // The millisecond stamp plus the loop index keeps file names apart when several images
            // are saved in the same millisecond.
            String path = new File(dir, "pick_" + System.currentTimeMillis() + "_" + index + ".jpg").getAbsolutePath();
            BitmapUtil.saveBitmapToDisk(path, out);
            // Success is judged by whether the file exists after the write.
            return new File(path).exists() ? path : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
