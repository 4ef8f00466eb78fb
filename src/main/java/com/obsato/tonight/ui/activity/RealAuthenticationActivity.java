/*
 * Lets the user take a selfie, crops it square to 450 x 450, shows it, saves a copy in internal
 * storage, uploads that copy and returns the uploaded file's URL to the caller. Control runs from
 * the button click through a permission request to the camera, then onActivityResult hands the
 * camera output to the crop screen, and the crop result goes to SavaImage. SavaImage writes the
 * file, records its path in imgPath and asks the server for upload info. performUploadCover then
 * sends the file and, on success, sets the result and finishes. The two URIs made in onCreate are
 * shared by every step, so they must exist before the first click.
 */
package com.obsato.tonight.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.Transformer;
import com.obsato.entity.UploadInfo;
import com.obsato.entity.response.UploadData;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.manager.UploadFileManager;
import com.obsato.tonight.util.ScreenUtils;
import com.obsato.tonight.util.StatusBarUtils;
import com.obsato.tonight.util.XPermissionUtils;
import com.obsato.tonight.util.photo.util.ToastUtil;
import com.xgr.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

import rx.Subscriber;

// 实名认证自拍的界面 打开照相机，调用系统提供的裁剪图片功能来对图片修剪
// 裁剪比例为1:1，使用450 * 450 把照片提供给服务器
public class RealAuthenticationActivity extends BaseActivity {

    /**
     * Shows the cropped photo; filled in by the generated view binding.
     */
    @BindView(R.id.real_img)
    ImageView real_img;
    @BindView(R.id.real_bt)
    Button real_bt;

    /**
     * Extra name under which the uploaded file URL is put in the result intent.
     */
    public static final String KEY_REAL = "real"; // 返回账号界面的键值
    public static final int KEY_REAL_NUMBER = 12; // 返回账号界面的信号

    /* 请求识别码 */
    private static final int CODE_GALLERY_REQUEST = 0x01;
    /**
     * Request codes that onActivityResult uses to tell the camera result from the crop result.
     */
    private static final int CODE_CAMERA_REQUEST = 0x02;
    private static final int CROP_PICTURE_REQUEST = 0x03;

    /**
     * Same name as the crop output file built in onCreate.
     */
    private static final String TEMP_FILE_NAME = "temp_icon.jpg";

    /**
     * icon_path is where the crop screen writes its output, and camera_path is where the camera
     * writes the full photo.
     */
    private Uri icon_path;
    private Uri camera_path;
    /**
     * Set only after a successful upload, just before it is returned to the caller.
     */
    private String realUrl; // 用户真实相片地址

    @Override
    protected void findViews() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        // Pushes the content down by the status bar height so the layout does not draw under the
        // translucent status bar.
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);

        File outDir = this.getExternalFilesDir("user_icon");

        if (Build.VERSION.SDK_INT > 23) {
            icon_path = FileProvider.getUriForFile(
                    this.getApplicationContext(),
                    "com.obsato.tonight.file_provider",
                    new File(outDir, "temp_icon.jpg"));
            camera_path = FileProvider.getUriForFile(
                    this.getApplicationContext(),
                    "com.obsato.tonight.file_provider",
                    new File(outDir, "camera_pic.jpg"));
        } else {
            // Older versions accept plain file URIs in the same directory.
            icon_path = Uri.fromFile(new File(outDir, "temp_icon.jpg"));
            camera_path = Uri.fromFile(new File(outDir, "camera_pic.jpg"));
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_realauthentication);
    }

    @Override
    protected void onViewClick(View v) {}

    @Override
    @OnClick({R.id.real_bt})
    public void onClick(View v) {
        if (v.getId() == R.id.real_bt) {

            // 必须要有打开照相的权限和读写的权限
            String[] permissions = new String[]{
                    "android.permission.CAMERA",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"
            };
            // The camera opens only once all three permissions are granted; a denial just shows a
            // toast.
            XPermissionUtils.requestPermissions(mContext, 1, permissions, new XPermissionUtils.OnPermissionListener() {
                @Override
                public void onPermissionGranted() {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // With EXTRA_OUTPUT set, the camera writes the full-size photo to camera_path
                    // instead of returning a thumbnail in the result data.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, camera_path);
                    // 在7.0版本上，必须给调用的系统添加权限
                    if (Build.VERSION.SDK_INT > 23) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    RealAuthenticationActivity.this.startActivityForResult(intent, CODE_CAMERA_REQUEST);
                }

                @Override
                public void onPermissionDenied() {
                    ToastUtil.showToast(mContext, "权限被拒绝");
                }
            });
        }
    }

    @Override
    protected void setListener() {}

    @Override
    protected void updateUI() {}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result code of 0 (RESULT_CANCELED) returns early, so a cancelled camera or crop leaves
        // the screen unchanged and super is not called.
        if(resultCode == 0) return;
        switch (requestCode) {
            // 拍照完成
            case CODE_CAMERA_REQUEST:
                // input 相机 output 裁剪好的图片
                cropImage(camera_path, 450, 450, CROP_PICTURE_REQUEST);
                break;
            // 读取裁剪后的图片
            case CROP_PICTURE_REQUEST:
                // The crop asks for no returned data, so the image is read back from icon_path;
                // this can be null if the file is missing or cannot be decoded.
                Bitmap bitmap = decodeUriAsBitmap(icon_path);
                real_img.setImageBitmap(bitmap);
                // A "Test" folder directly under the app's internal files directory.
                String path = getFilesDir().getPath() + "/Test";
                SavaImage(bitmap, path);
                Log.i("whz", "onActivityResult: " + imgPath);
                break;
            case CODE_GALLERY_REQUEST:
                // A picked image arrives as the result's data URI and gets the same 450 x 450
                // crop.
                cropImage(data.getData(), 450, 450, CROP_PICTURE_REQUEST);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Path of the saved copy; set by SavaImage and read again in the upload-info callback.
     */
    private String imgPath;

    /**
     * Creates the folder with mkdir, which makes one level and works because the files directory
     * already exists. It then writes the bitmap at quality 100 and only afterwards requests upload
     * info. A null bitmap makes compress throw, and the catch shows the failure toast and returns
     * before any request.
     */
    public void SavaImage(Bitmap bitmap, String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        try {
            //保存图片
            FileOutputStream fileOutputStream = new FileOutputStream(path + "/xiaohuomiao.png");
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            } finally {
                // Closes the stream even when compress throws.
                fileOutputStream.close();
            }
            // Set only after the write succeeds, so the later upload never sees a path to a
            // half-written file from this call.
            imgPath = path + "/xiaohuomiao.png";

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showLongToast(RealAuthenticationActivity.this, "上传失败，请重试");
            return;
        }
        // The upload-info request goes through the library transformers and is bound to this
        // activity's lifecycle before subscribing.
        Api.sDefaultService.getUploadInfo().compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(this.<UploadData>bindToLifecycle())
                .subscribe(new Subscriber<UploadData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.showLongToast(RealAuthenticationActivity.this, "上传失败，请重试");
                    }

                    @Override
                    public void onNext(UploadData uploadData) {
                        // If the data or its upload info is null, nothing happens and no toast is
                        // shown.
                        if (null != uploadData && null != uploadData.getUpload_info()) {
                            Log.i("whz", "onNext: " + imgPath);
                            // Uses the imgPath field set above rather than the method's path
                            // argument.
                            performUploadCover(uploadData.getUpload_info(), imgPath);
                        }
                    }
                });
    }

    /***
     * 上传图片
     *
     * @param path：本地图片路径
     *
     */
    private void performUploadCover(final UploadInfo uploadInfo, String path) {

        // Returns silently on an empty path or a missing file, so no dialog or toast appears in
        // those cases.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File file = new File(path);
        if (!file.exists()) {
            return;
        }

        UploadFileManager uploadFileManager = new UploadFileManager();
        uploadFileManager.uploadFile(uploadInfo.getUpload_url(), path, new UploadFileManager.IUploadListener() {
            @Override
            public void onUploadSuccess(Call call, Response response) {
                // The toast, setResult and finish are posted with runOnUiThread so they run on the
                // main thread whichever thread calls the listener.
                RealAuthenticationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast(RealAuthenticationActivity.this, "上传成功");
                        // The file_url from the upload info, not the upload URL, is what the
                        // caller receives under KEY_REAL.
                        realUrl = uploadInfo.getFile_url();
                        Intent intent = new Intent();
                        intent.putExtra(KEY_REAL, realUrl);
                        RealAuthenticationActivity.this.setResult(RESULT_OK, intent);
                        RealAuthenticationActivity.this.finish();
                    }
                });
            }

            @Override
            public void onUploadFailed(IOException e) {
                RealAuthenticationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast(RealAuthenticationActivity.this, "上传失败，请重试");
                    }
                });
            }

            @Override
            public void onUploadStart() {
                // Start and end show and hide the loading dialog directly, without posting to the
                // UI thread.
                showLoadingDialog();
            }

            @Override
            public void onUploadEnd() {
                dismissLoadingDialog();
            }
        });
    }

    // 裁剪图片的操作 input 输入路径 output 输出路径
    private void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
        // The extras ask for a 1:1 aspect and a scaled 450 x 450 output; for example, a 3000 x
        // 2000 photo is cut to a square and scaled to 450 x 450.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);

        // The output goes to the file behind icon_path, and return-data false keeps the bitmap out
        // of the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, icon_path);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection

        // 在7.0版本上，必须给调用的系统添加权限
        if (Build.VERSION.SDK_INT > 23) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The intent flags only cover the data URI, not the EXTRA_OUTPUT URI, so both URIs are
            // also granted explicitly to every app that can handle the crop.
            addurlPram(this, intent, camera_path, icon_path);
        }
        startActivityForResult(intent, requestCode);
    }

    // 给能处理该 intent 的应用授予 uri 的读写权限
    private void addurlPram(Activity activity, Intent intent, Uri... uris) {
        // MATCH_DEFAULT_ONLY finds the same activities that startActivity could pick for this
        // implicit intent.
        for (ResolveInfo resolveInfo : activity.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            String packageName = resolveInfo.activityInfo.packageName;
            for (Uri uri : uris) {
                // Every pairing gets read and write access; two handling packages and two URIs
                // give four grants.
                activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
    }

    /**
     * Returns null when the URI cannot be opened or the stream does not decode, and closes the
     * stream in every case once it has been opened.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            InputStream inputStream = getContentResolver().openInputStream(uri);
            try {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }
}
