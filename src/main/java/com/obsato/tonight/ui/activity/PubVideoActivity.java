/*
 * Lets the user publish a video post. The user picks a local video or records one, previews it in
 * a looping VideoView, uploads the video and its cover, and can add a place from a one-shot
 * location fix. The post text is then sent with the uploaded URLs. Uploading is a chain:
 * getUploadInfo fetches an upload target and performUploadCover sends the file, and a finished
 * video upload starts the same pair again for the cover. The fields videoUrl, coverUrl and city
 * are shared between these callbacks and the publish request, which refuses to run until videoUrl
 * is set. isUploading blocks new picks while a file is being sent.
 */
package com.obsato.tonight.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.example.captain_miao.grantap.listeners.PermissionListener;
import com.google.gson.JsonArray;
import com.obsato.entity.CanelData;
import com.obsato.entity.UploadInfo;
import com.obsato.entity.response.UploadData;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.manager.MediaPicker;
import com.obsato.tonight.util.video.activity.LocalVideosActivity;
import com.obsato.tonight.manager.PermissionManager;
import com.obsato.tonight.manager.UploadFileManager;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.util.video.entity.LocalVideo;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;
import com.tencent.qcloud.uikit.common.component.video.CameraActivity;
import com.xgr.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import rx.Subscriber;

public class PubVideoActivity extends BaseActivity {
    @BindView(R.id.pub_video_return)
    ImageView pubReturn;
    @BindView(R.id.pub_video)
    TextView pubText;
    @BindView(R.id.feed_info)
    AppCompatEditText mEtFeedInfo;
    @BindView(R.id.add_topic_ll)
    LinearLayout addTopic;
    @BindView(R.id.add_location_rl)
    RelativeLayout addLocation;
    @BindView(R.id.pub_text_city)
    TextView pub_text_city;
    @BindView(R.id.text_city_del)
    ImageView text_city_del;
    @BindView(R.id.pub_play_video)
    ImageView pubPlayVideo;
    @BindView(R.id.ivDeletePic)
    ImageView ivDeletePic;
    @BindView(R.id.video)
    VideoView video;
    PopupWindow popupWindow;
    /**
     * Label shown in pub_text_city and sent as the place of the post; null means no place, which
     * is also what text_city_del restores.
     */
    private String city;
    /**
     * Local cover image path; the cover upload reads it only after the video upload succeeds, so a
     * change made in between changes which file is sent.
     */
    private String mVideoCoverPath;
    /**
     * Remote cover URL, set only by a successful cover upload.
     */
    private String coverUrl;
    /**
     * Local path of the chosen video, used for playback and for the first upload of the chain.
     */
    private String mVideoPath;
    /**
     * Remote video URL from a successful video upload; while it is null or empty, modifyUserInfo
     * refuses to publish.
     */
    private String videoUrl;
    public AMapLocationClient mLocationClient = null; //声明AMapLocationClient类对象
    public AMapLocationClientOption mLocationOption = null;
    /**
     * True from onUploadStart to onUploadEnd; both popup actions check it before starting a new
     * pick.
     */
    private boolean isUploading = false;
    /**
     * Shared by every client that getLocation creates. A failure or a fix without a city keeps city
     * and shows the failure text as a toast; an error code other than 0 does not stop the client.
     * A null location leaves city unchanged.
     */
    private AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amaplocation) {
            if (amaplocation != null) {
                if (amaplocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    if (amaplocation.getCity()!=null && !amaplocation.getCity().equals("")){
                        // Example: city "A", district "B", street "C" gives the label "A·B·C".
                        city = (amaplocation.getCity()+"·"+amaplocation.getDistrict()+"·"+amaplocation.getStreet());
                        pub_text_city.setText(""+city);
                        text_city_del.setBackgroundResource(R.drawable.pub_text_delete);
                    }else {
                        ToastUtils.showLongToast(getActivity(), "定位失败");
                    }
                    // The client is stopped only after a fix with error code 0, whether or not it
                    // carried a city.
                    mLocationClient.stopLocation();
                }else {
                    ToastUtils.showLongToast(getActivity(), "定位失败");
                    //定位失败
                    Log.e("高德地图", "location Error, ErrCode:"
                            + amaplocation.getErrorCode() + ", errInfo:"
                            + amaplocation.getErrorInfo());
                }
            }
        }
    };

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_pub_video);
    }

    /**
     * Builds a new popup on each call, replacing popupWindow, and dims the activity window to
     * alpha 0.65 at once. Showing the popup is left to the caller, so addVideo must run before
     * showAtLocation. The dismiss listener sets the alpha back to 1.0.
     */
    private void addVideo(){
        View add_view = LayoutInflater.from(this).inflate(R.layout.circle_add_pop,
                null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; setWidth and setHeight below set the same
        // values again.
        popupWindow = new PopupWindow(-1, -2);
        popupWindow.setContentView(add_view); //自定义content view

        TextView addVideoText = add_view.findViewById(R.id.add_video);
        TextView addPhotoText = add_view.findViewById(R.id.up_video);
        TextView add_cancel = add_view.findViewById(R.id.video_dismiss);
        addVideoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new recording during an upload would start a second chain writing the same URL
                // fields, so it is refused here.
                if (isUploading) {
                    ToastUtils.showLongToast(PubVideoActivity.this, "正在上传，请稍候再操作");
                    return;
                }
                // Recording starts only after both camera and audio permissions are granted; a
                // denial does nothing.
                PermissionManager.requestCameraAndAudioPermissions(getActivity(), new PermissionListener() {
                    @Override
                    public void permissionGranted() {
                        captureVideo();
                    }
                    @Override
                    public void permissionDenied() {}
                });
            }
        });

        addPhotoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUploading) {
                    ToastUtils.showLongToast(PubVideoActivity.this, "正在上传，请稍候再操作");
                    return;
                }
                // The picked video comes back through onActivityResult with
                // LOCAL_VIDEO_SELECT_REQUEST_CODE.
                MediaPicker.instance().pickVideo(getActivity());
            }
        });
        add_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // With focus and outside touches enabled, a tap outside or the back key dismisses the
        // popup, which runs the alpha restore below.
        popupWindow.setOutsideTouchable(true);
        final WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        //当弹出popupWindow时改变窗口透明度，范围0.0f-1.0f
        params.alpha = 0.65f;
        getActivity().getWindow().setAttributes(params);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                final WindowManager.LayoutParams wlBackground = getActivity().getWindow().getAttributes();
                wlBackground.alpha = 1.0f;
                getActivity().getWindow().setAttributes(wlBackground);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MediaPicker.LOCAL_VIDEO_SELECT_REQUEST_CODE && data != null) {
            LocalVideo result = (LocalVideo) data.getSerializableExtra(LocalVideosActivity.SELECT_RESULT);
            if (!TextUtils.isEmpty(result.getPath())) {
                mVideoPath = result.getPath();
                mVideoCoverPath = result.getCover();
                GlideImageLoader.loadImage(result.getCover(),0,pubPlayVideo);
                playVideo(mVideoPath);
                getUploadInfo(mVideoPath, true);
            }
        }
    }


    /**
     * The recording comes back through the static CameraActivity.mCallBack rather than
     * onActivityResult, so the callback has to be assigned before startActivity. onSuccess then
     * follows the same steps as a picked video: store the paths, show the cover, play and upload.
     * Errors are ignored.
     */
    private void captureVideo() {
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra("camera_type", 258);//视频
        CameraActivity.mCallBack = new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // data must be an Intent carrying the camera extras; any other type throws
                // ClassCastException here.
                Intent intent = ((Intent) data);
                String coverPath = intent.getStringExtra("camera_image_path"); //封面本地地址
                String videoPath = intent.getStringExtra("camera_video_path"); // 视频本地地址
                intent.getIntExtra("image_width", 0);
                intent.getIntExtra("image_height", 0);
                intent.getLongExtra("video_time", 0L);

                mVideoPath = videoPath;
                mVideoCoverPath = coverPath;

                GlideImageLoader.loadImage(coverPath,0,pubPlayVideo);

                playVideo(mVideoPath);

                getUploadInfo(mVideoPath, true);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        };
        startActivity(intent);
    }

    /**
     * Requests a fresh upload target for every file, one for the video and one for the cover. A
     * failed request shows a failure message and an empty upload_info ends the chain with no
     * message; in both cases nothing is uploaded.
     */
    private void getUploadInfo(String filePath, boolean isVideo) {
        Api.sDefaultService.getUploadInfo()
                .compose(Transformer.<UploadData>serverTransformer())
                .compose(Transformer.<UploadData>switchSchedulers())
                .compose(this.<UploadData>bindToLifecycle())
                .subscribe(new Subscriber<UploadData>() {
                    @Override
                    public void onNext(UploadData data) {
                        if (data != null && data.getUpload_info() != null) {
                            // filePath and isVideo travel through unchanged, so the upload
                            // callback knows which URL field to fill.
                            performUploadCover(data.getUpload_info(), filePath, isVideo);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showLongToast(getActivity(), "上传失败，请重试");
                    }
                });
    }

    /**
     * Uploads filePath to the target's upload_url and stores its file_url as videoUrl or coverUrl.
     * An empty path or a missing file returns silently, with no dialog, toast or next step.
     * Example: video sent, then videoUrl = file_url, then getUploadInfo(cover, false) runs; the
     * cover is sent, then coverUrl = file_url and the result Intent gets both.
     */
    private void performUploadCover(final UploadInfo uploadInfo, final String filePath, final boolean isVideo) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        new UploadFileManager().uploadFile(uploadInfo.getUpload_url(), filePath, new UploadFileManager.IUploadListener() {
            @Override
            public void onUploadSuccess(Call call, Response response) {
                if (isVideo) {
                    // videoUrl is set before the cover chain starts, so publishing is allowed even
                    // if the cover upload then fails; coverUrl stays null or keeps an earlier
                    // value.
                    videoUrl = uploadInfo.getFile_url();
                    // 视频上传完成后接着上传封面
                    getUploadInfo(mVideoCoverPath, false);
                } else {
                    coverUrl = uploadInfo.getFile_url();
                }

                // Posted to the UI thread so the toast and the view change run on the main thread,
                // whatever thread delivers the callback.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast(getActivity(), isVideo ? "上传视频成功" : "上传封面成功");
                        video.setVisibility(View.VISIBLE);
                    }
                });
                // The activity result is set only after the cover upload, carrying both URLs; the
                // caller receives it when this activity finishes.
                if (isVideo == false) {
                    Intent intent = new Intent();
                    intent.putExtra("video",videoUrl);
                    intent.putExtra("video_cover",coverUrl);
                    setResult(Activity.RESULT_OK,intent);
                }
            }

            @Override
            public void onUploadFailed(IOException e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast(getActivity(), "上传失败，请重试");
                    }
                });
            }

            @Override
            public void onUploadStart() {
                // The flag and the loading dialog bracket each upload between its start and end
                // callbacks.
                isUploading = true;

                showLoadingDialog();
            }

            @Override
            public void onUploadEnd() {
                isUploading = false;

                dismissLoadingDialog();
            }
        });
    }

    /**
     * A url starting with "/" is played as a file path and anything else is parsed as a URI. For
     * example, "/sdcard/a.mp4" goes to setVideoPath and a content URI goes to setVideoURI. An
     * empty url returns before touching the view.
     */
    private void playVideo(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("/")) {
            video.setVideoPath(url);
        } else {
            video.setVideoURI(Uri.parse(url));
        }
        video.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                // Looping is set from the info callback, where the player instance is at hand, so
                // the preview repeats.
                mediaPlayer.setLooping(true);
                // 3 is MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, so the placeholder is hidden
                // and the delete button shown only once the first frame is drawn.
                if (i == 3) {
                    pubPlayVideo.setVisibility(View.GONE);
                    ivDeletePic.setVisibility(View.VISIBLE);
                    video.setVisibility(View.VISIBLE);
                }
                // Returning false reports the event as not handled here.
                return false;
            }
        });
        video.start();
    }

    /**
     * Publishes the post and requires non-empty text and a videoUrl. The single videoUrl is
     * wrapped in a JSON array and sent with the user id, the text, coverUrl and city, which is
     * null when no place was chosen. On success it shows the server message and finishes. On error
     * it shows the error message and keeps the form for another try.
     */
    private void modifyUserInfo() {
        if (TextUtils.isEmpty(mEtFeedInfo.getText().toString())) {
            ToastUtils.showLongToast(getActivity(), "请填写发布内容");
            return;
        }
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtils.showLongToast(getActivity(), "请上传视频");
            return;
        }
        JsonArray ja = new JsonArray();
        ja.add(videoUrl);
        String imageJson = "";
        if (ja.size() > 0) {
            // Example: videoUrl "v" gives imageJson ["v"].
            imageJson = ja.toString();
        }

        Map<String, Object> requestBody = HttpParams.article_add(UserManager.ins().getUid(),2,mEtFeedInfo.getText().toString(),imageJson,coverUrl,city,"标签");
        Api.sDefaultService.article_add(requestBody)
                .compose(Transformer.<CanelData>serverTransformer())
                .compose(Transformer.<CanelData>switchSchedulers())
                .compose(this.<CanelData>bindToLifecycle())
                .subscribe(new RxSubscriber<CanelData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        ToastUtils.showLongToast(getActivity(), e.message);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(CanelData data) {
                        super.onNext(data);
                        dismissLoadingDialog();
                        ToastUtils.showLongToast(getActivity(), data.getMsg());
                        finish();
                    }
                });
    }

    @Override
    @OnClick({R.id.pub_video_return,R.id.pub_video, R.id.add_topic_ll, R.id.add_location_rl, R.id.text_city_del,R.id.pub_play_video,R.id.ivDeletePic})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pub_video_return:
                finish();
                break;
            case R.id.add_location_rl:
                // The fix is delivered later through the listener. city here holds the result of
                // an earlier tap, if any, so the first tap shows nothing until the listener
                // updates the label.
                getLocation();
                if (city != null){
                    pub_text_city.setText(""+city);
                    text_city_del.setBackgroundResource(R.drawable.pub_text_delete);
                }
                break;
            case R.id.text_city_del:
                // With city null, the next publish sends no place.
                city = null;
                pub_text_city.setText("添加地点");
                text_city_del.setBackgroundResource(R.drawable.ic_mine_arrow_right);
                break;
            case R.id.pub_play_video:
                addVideo();
                popupWindow.showAtLocation(pubPlayVideo,Gravity.BOTTOM, 10 , 0);
                break;
            case R.id.ivDeletePic:
                // Emptying videoUrl makes modifyUserInfo refuse to publish until a new video
                // upload succeeds; mVideoPath and coverUrl keep their values.
                videoUrl = "";
                mVideoCoverPath = "";
                GlideImageLoader.loadImage(R.drawable.edit_profile_add_pic,0,pubPlayVideo);
                pubPlayVideo.setVisibility(View.VISIBLE);
                ivDeletePic.setVisibility(View.GONE);
                video.setVisibility(View.GONE);
                try {
                    // A failure while releasing the player is only printed, so the click does not
                    // end the activity.
                    video.stopPlayback();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.pub_video:
                modifyUserInfo();
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the preview whenever the activity comes back to the foreground.
        video.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // canPause guards against pausing a VideoView that is not in a pausable state.
        if (video.canPause()) {
            video.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client only if a tap on add_location_rl created one.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        try {
            video.stopPlayback();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Destroys any earlier client first, so repeated taps leave only one client alive. The new
     * client is set to once-location mode, which delivers a single fix to mAMapLocationListener.
     */
    private void getLocation(){
        //初始化定位
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(this);
        //设置定位回调监听
        mLocationClient.setLocationListener(mAMapLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void updateUI() {

    }
}
