/*
 * Shows the profile video passed in, lets the user replace it with a recorded or picked local
 * video, and uploads that video and then its cover before Save returns the new addresses. Both
 * sources end in onVideoChosen, which previews the local file and starts a chain:
 * requestUploadSlot fetches an upload slot, upload PUTs one file there, and a successful video PUT
 * requests a second slot for the cover. finishUpload or uploadFailed ends the chain. The uploading
 * flag blocks the record, pick and save buttons until then, and changed, which only finishUpload
 * sets, decides whether Save returns anything.
 */
package com.obsato.tonight.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.captain_miao.grantap.listeners.PermissionListener;
import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.obsato.entity.UploadInfo;
import com.obsato.entity.response.UploadData;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.manager.MediaPicker;
import com.obsato.tonight.util.video.activity.LocalVideosActivity;
import com.obsato.tonight.manager.PermissionManager;
import com.obsato.tonight.manager.UploadFileManager;
import com.obsato.tonight.util.video.entity.LocalVideo;
import com.prinetix.lib.network.Transformer;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;
import com.tencent.qcloud.uikit.common.component.video.CameraActivity;
import com.xgr.utils.ToastUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import rx.Subscriber;

/**
 * Profile video screen opened from EditProfileActivity (request code 10) with the current
 * addresses in extras "video" and "video_cover". The user records a video (TUIKit camera) or picks
 * a local one (LocalVideosActivity); the video and then its cover are uploaded through
 * /cos/get_upload_url + PUT. "保存" returns RESULT_OK with the uploaded addresses in "video" and
 * "video_cover"; back returns RESULT_CANCELED and the profile keeps its old video.
 */
public class UploadVideoActivity extends BaseActivity {

    /**
     * The same keys name the incoming extras and the extras of the result, so the caller reads
     * back exactly what it passed in when nothing is replaced.
     */
    public static final String KEY_VIDEO = "video";
    public static final String KEY_VIDEO_COVER = "video_cover";

    private VideoView vvVideo;
    private ImageView ivCover;
    private TextView tvTip;

    /** Addresses currently shown: the ones passed in, replaced by the uploaded ones. */
    private String videoUrl;
    private String videoCoverUrl;
    /** Local files of a newly chosen video, and whether both have been uploaded. */
    private String localVideoPath;
    private String localCoverPath;
    /**
     * Set in onVideoChosen and cleared only by finishUpload or uploadFailed, so every path through
     * the upload chain must reach one of them or the buttons stay blocked.
     */
    private boolean uploading;
    /**
     * Once true it stays true, even if a later upload fails; Save then returns the addresses of
     * the last upload that completed.
     */
    private boolean changed;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_upload_video);
    }

    @Override
    protected void findViews() {
        vvVideo = findView(R.id.vvUploadVideo);
        ivCover = findView(R.id.ivUploadVideoCover);
        tvTip = findView(R.id.tvUploadVideoTip);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.ivUploadVideoBack).setOnClickListener(this);
        findViewById(R.id.btnUploadVideoRecord).setOnClickListener(this);
        findViewById(R.id.btnUploadVideoLocal).setOnClickListener(this);
        findViewById(R.id.btnUploadVideoSave).setOnClickListener(this);
        vvVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping keeps the preview running; the cover stays over the video until this
                // callback hides it.
                mp.setLooping(true);
                ivCover.setVisibility(View.GONE);
            }
        });
        vvVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The cover stays in place of a video that cannot be played here.
                ivCover.setVisibility(View.VISIBLE);
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        });
    }

    @Override
    protected void updateUI() {
        // A missing extra gives null, which show treats like an empty address and answers with the
        // tip text only.
        videoUrl = getIntent().getStringExtra(KEY_VIDEO);
        videoCoverUrl = getIntent().getStringExtra(KEY_VIDEO_COVER);
        show(videoUrl, videoCoverUrl);
    }

    private void show(String video, String cover) {
        if (TextUtils.isEmpty(video)) {
            tvTip.setVisibility(View.VISIBLE);
            return;
        }
        tvTip.setVisibility(View.GONE);
        ivCover.setVisibility(View.VISIBLE);
        GlideImageLoader.loadImage(cover, 0, ivCover);
        // Files from the camera or the picker are absolute paths starting with "/", so they go to
        // setVideoPath; server addresses are parsed as URIs.
        if (video.startsWith("/")) {
            vvVideo.setVideoPath(video);
        } else {
            vvVideo.setVideoURI(Uri.parse(video));
        }
        vvVideo.start();
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ivUploadVideoBack:
                // No result is set here, so the caller receives Activity.RESULT_CANCELED.
                finish();
                break;
            case R.id.btnUploadVideoRecord:
                if (checkUploading()) {
                    return;
                }
                // The camera opens only once both permissions are granted; a denial leaves the
                // screen unchanged.
                PermissionManager.requestCameraAndAudioPermissions(getActivity(), new PermissionListener() {
                    @Override
                    public void permissionGranted() {
                        captureVideo();
                    }

                    @Override
                    public void permissionDenied() {
                    }
                });
                break;
            case R.id.btnUploadVideoLocal:
                if (checkUploading()) {
                    return;
                }
                // The choice comes back through onActivityResult under
                // MediaPicker.LOCAL_VIDEO_SELECT_REQUEST_CODE.
                MediaPicker.instance().pickVideo(getActivity());
                break;
            case R.id.btnUploadVideoSave:
                if (checkUploading()) {
                    return;
                }
                // changed is false until an upload completes, so Save cannot return the addresses
                // that were passed in unchanged.
                if (!changed) {
                    ToastUtils.showLongToast(getActivity(), "请先拍摄或选择视频");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(KEY_VIDEO, videoUrl);
                intent.putExtra(KEY_VIDEO_COVER, videoCoverUrl);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    private boolean checkUploading() {
        if (uploading) {
            ToastUtils.showLongToast(getActivity(), "正在上传，请稍候再操作");
        }
        return uploading;
    }

    /**
     * The TUIKit camera hands its result to the static callback, not to onActivityResult.
     */
    private void captureVideo() {
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra("camera_type", 258);//视频
        // The static callback is replaced on each capture and must be set before startActivity, or
        // the camera would report to an earlier screen's callback.
        CameraActivity.mCallBack = new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The camera result is read as an Intent carrying the two local paths;
                // onVideoChosen ignores a missing video path.
                Intent result = (Intent) data;
                onVideoChosen(result.getStringExtra("camera_video_path"), result.getStringExtra("camera_image_path"));
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        };
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; a cancelled pick usually brings null data and is skipped
        // here.
        if (requestCode == MediaPicker.LOCAL_VIDEO_SELECT_REQUEST_CODE && data != null) {
            LocalVideo video = (LocalVideo) data.getSerializableExtra(LocalVideosActivity.SELECT_RESULT);
            if (video != null) {
                onVideoChosen(video.getPath(), video.getCover());
            }
        }
    }

    private void onVideoChosen(String videoPath, String coverPath) {
        // An empty video path leaves the earlier choice and all flags as they were.
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        localVideoPath = videoPath;
        localCoverPath = coverPath;
        // The local file is previewed right away, while videoUrl and videoCoverUrl still hold the
        // old addresses until the upload finishes.
        show(videoPath, coverPath);
        uploading = true;
        showLoadingDialog();
        // The chain always starts with the video; the cover slot is requested only after the video
        // PUT succeeds.
        requestUploadSlot(true);
    }

    /**
     * Asks for a one-shot upload address, then PUTs the video (isVideo) or its cover there. The
     * cover follows the video; the chosen video counts as changed once both are stored.
     */
    private void requestUploadSlot(final boolean isVideo) {
        // Each call asks the server for a fresh slot, so the video and its cover get separate
        // upload and file addresses.
        Api.sDefaultService.getUploadInfo()
                .compose(Transformer.<UploadData>serverTransformer())
                .compose(Transformer.<UploadData>switchSchedulers())
                .compose(this.<UploadData>bindToLifecycle())
                .subscribe(new Subscriber<UploadData>() {
                    @Override
                    public void onNext(UploadData data) {
                        // A reply without upload_info ends the chain like a network error, so the
                        // flag and the dialog are always cleared.
                        if (data != null && data.getUpload_info() != null) {
                            upload(data.getUpload_info(), isVideo);
                        } else {
                            uploadFailed();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        uploadFailed();
                    }
                });
    }

    private void upload(final UploadInfo uploadInfo, final boolean isVideo) {
        String path = isVideo ? localVideoPath : localCoverPath;
        // The file is checked before the PUT; for example, a picked video deleted in the meantime
        // fails here without a request.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            uploadFailed();
            return;
        }
        new UploadFileManager().uploadFile(uploadInfo.getUpload_url(), path, new UploadFileManager.IUploadListener() {
            @Override
            public void onUploadSuccess(Call call, final Response response) {
                // The status is read on the callback thread, and only the boolean crosses to the
                // UI thread.
                final boolean ok = response.isSuccessful();
                // OkHttp calls back on its own thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!ok) {
                            uploadFailed();
                        } else if (isVideo) {
                            // Kept in a field because the cover upload runs in a later callback
                            // and must pair its address with this one.
                            pendingVideoUrl = uploadInfo.getFile_url();
                            if (TextUtils.isEmpty(localCoverPath)) {
                                // A video without a cover image keeps an empty cover address.
                                finishUpload(pendingVideoUrl, "");
                            } else {
                                requestUploadSlot(false);
                            }
                        } else {
                            // For example, a video stored at address A and a cover at address B
                            // end as finishUpload(A, B), which becomes what Save returns.
                            finishUpload(pendingVideoUrl, uploadInfo.getFile_url());
                        }
                    }
                });
            }

            @Override
            public void onUploadFailed(IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed PUT of the cover discards the video that was already stored;
                        // the shown addresses stay as before.
                        uploadFailed();
                    }
                });
            }

            @Override
            public void onUploadStart() {
            }

            @Override
            public void onUploadEnd() {
            }
        });
    }

    /** Address of the uploaded video while its cover is still being uploaded. */
    private String pendingVideoUrl;

    private void finishUpload(String video, String cover) {
        // Clearing the flag unblocks the buttons, so another video can be chosen and uploaded over
        // this one.
        uploading = false;
        dismissLoadingDialog();
        videoUrl = video;
        videoCoverUrl = cover;
        changed = true;
        ToastUtils.showLongToast(getActivity(), "上传视频成功");
    }

    /**
     * Only the flag and the dialog are reset; the local preview stays on screen while the
     * addresses still hold the previous values.
     */
    private void uploadFailed() {
        uploading = false;
        dismissLoadingDialog();
        ToastUtils.showLongToast(getActivity(), "上传失败，请重试");
    }
}
