package com.obsato.tonight.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Invite sharing for ShareActivity: QR code image of the invite link, screenshot of the share
 * card, saving it to the gallery, and sharing to WeChat (Umeng share) as an image or a web page.
 */
public class ShareHelper {

    /**
     * Encodes content as a QR code of size × size px (black on white), writes it as PNG to the
     * app's cache and returns the file path. Runs on the caller's thread; throws if encoding or
     * writing fails.
     */
    public static String getQRCodeImage(String content, int size) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            throw new IllegalArgumentException("QR encode failed: " + content, e);
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        File file = new File(shareDir(GlobalContext.getAppContext()), "qrcode_" + Math.abs(content.hashCode()) + ".png");
        writePng(bitmap, file);
        return file.getAbsolutePath();
    }

    /**
     * Draws the view as it is laid out now into a PNG in the app's cache and returns its path.
     */
    public static String takeViewShot(ConstraintLayout view) {
        Bitmap bitmap = drawView(view);
        File file = new File(shareDir(view.getContext()), "share_" + System.currentTimeMillis() + ".png");
        writePng(bitmap, file);
        return file.getAbsolutePath();
    }

    /**
     * Saves a screenshot of the view to the system gallery (Pictures) under the given title and
     * tells the user whether it worked.
     */
    public static void saveViewShotToGallery(ConstraintLayout view, String title) {
        Context context = view.getContext();
        Bitmap bitmap = drawView(view);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, title + "_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        boolean saved = false;
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                OutputStream out = context.getContentResolver().openOutputStream(uri);
                if (out != null) {
                    try {
                        saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } finally {
                        out.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(context, saved ? "已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Shares the image file to WeChat: shareType 1 = friend chat, any other value = Moments.
     */
    public static void shareImage(Activity activity, String imagePath, int shareType) {
        if (activity == null || TextUtils.isEmpty(imagePath)) return;
        UMImage image = new UMImage(activity, new File(imagePath));
        new ShareAction(activity)
                .setPlatform(shareType == 1 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(image)
                .share();
    }

    /**
     * Shares a link card (url, title, description, thumbnail drawable) to the given platform.
     */
    public static void shareWebPage(Activity activity, SHARE_MEDIA platform, int thumbResId, String url, String title, String description) {
        if (activity == null) return;
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(new UMImage(activity, thumbResId));
        web.setDescription(description);
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(web)
                .share();
    }

    private static Bitmap drawView(View view) {
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    private static File shareDir(Context context) {
        File dir = new File(context.getCacheDir(), "share");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static void writePng(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
