/*
 * Composes and publishes a text post with up to nine uploaded images and an optional location.
 * Tapping an image slot opens the media picker; the picked file comes back as an EventBus
 * PickImageEvent, is uploaded to an address fetched from the server, and the returned file URL
 * fills that slot in imagesList, which is kept ending with an empty slot while it has fewer than
 * nine entries. The location row starts a one-shot location fix whose listener writes city.
 * Publishing sends the text, the non-empty image URLs as a JSON array and city in one article_add
 * request, and closes the screen on success.
 */
package com.obsato.tonight.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.google.gson.JsonArray;
import com.obsato.entity.CanelData;
import com.obsato.entity.UploadInfo;
import com.obsato.entity.response.UploadData;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.manager.MediaPicker;
import com.obsato.tonight.util.imageselect.utils.ImageSelectorUtils;
import com.obsato.tonight.manager.UploadFileManager;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.adapter.PubTextAdapter;
import com.obsato.tonight.util.EmptyUtil;
import com.obsato.tonight.util.ScreenUtils;
import com.obsato.tonight.util.StatusBarUtils;
import com.obsato.tonight.util.crop.event.PickImageEvent;
import com.lzy.widget.ExpandGridView;
import com.xgr.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import rx.Subscriber;

/**
 * 发布动态
 */
public class PubTextActivity extends BaseActivity {

    /**
     * selectType is compared with SELECT_TYPE_PORTRAIT on upload success; a match stores the URL
     * in avatarUrl, any other value stores it in coverUrl.
     */
    public static final int SELECT_TYPE_PORTRAIT = 1;
    public static final int SELECT_TYPE_COVER = 2;
    @BindView(R.id.pub_text_return)
    ImageView pubReturn;
    @BindView(R.id.pub_text)
    TextView pubText;
    @BindView(R.id.feed_info)
    AppCompatEditText mEtFeedInfo;
    @BindView(R.id.add_topic_ll)
    LinearLayout addTopic;
    @BindView(R.id.add_location_rl)
    RelativeLayout addLocation;
    @BindView(R.id.gvTextImages)
    ExpandGridView gvTextImages;
    @BindView(R.id.pub_text_city)
    TextView pub_text_city;
    @BindView(R.id.text_city_del)
    ImageView text_city_del;
    private PubTextAdapter userImageAdapter;
    /**
     * Grid index of the slot being filled; set on item click and used when the upload succeeds, -1
     * before any click.
     */
    private int selectPosition = -1;
    private String avatarUrl;
    private String coverUrl;
    private int selectType = 0;
    /**
     * Location text joined as city·district·street, or null when none is chosen or after the
     * delete icon clears it; it is sent as is with the post.
     */
    private String city;
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_pub_text);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views are used right after super.onCreate, so binding has happened by then;
        // the content is padded by the status bar height because the bar is translucent.
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);

        View contentView = findViewById(android.R.id.content);
        contentView.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        // Registered here and unregistered in onDestroy, so PickImageEvent reaches
        // onEventMainThread only while this screen exists.
        EventBus.getDefault().register(this);
        // These views have no bound click handlers, so the activity itself is the listener and
        // onViewClick dispatches by view id.
        pubReturn.setOnClickListener(this);
        pubText.setOnClickListener(this);
        addTopic.setOnClickListener(this);
        addLocation.setOnClickListener(this);
        text_city_del.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.add_location_rl:

                // The new fix arrives later through mAMapLocationListener, so this check can only
                // show a city kept from an earlier fix; the listener updates the label when the
                // new reading comes in.
                getLocation();
                if (city != null) {
                    pub_text_city.setText(""+city);
                    text_city_del.setBackgroundResource(R.drawable.pub_text_delete);
                }
                break;
            case R.id.pub_text:
                modifyUserInfo();
                break;
            case R.id.pub_text_return:
                finish();
                break;
            case R.id.text_city_del:
                // With city cleared, the next post is sent without a location.
                city = null;
                pub_text_city.setText("添加地点");
                text_city_del.setBackgroundResource(R.drawable.ic_mine_arrow_right);
                break;
        }
    }

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Any earlier client is destroyed first so only one stays alive; the once-location option
     * makes the client report a single reading to the listener.
     */
    private void getLocation() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationListener(mAMapLocationListener);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    private AMapLocationListener mAMapLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // The code treats error code 0 as success; any other code shows the failure toast and
            // is logged with its code and message.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    // A null or empty city keeps the previous location and shows the failure text
                    // as a toast. A success is joined as city·district·street and shown.
                    if (amapLocation.getCity() == null || amapLocation.getCity().equals("")) {
                        ToastUtils.showLongToast(getActivity(), "定位失败");
                    } else {
                        city = amapLocation.getCity() + "·" + amapLocation.getDistrict() + "·" + amapLocation.getStreet();
                        pub_text_city.setText(""+city);
                        text_city_del.setBackgroundResource(R.drawable.pub_text_delete);
                    }
                    // Stopped after any successful reading, including one that came back without a
                    // city.
                    mLocationClient.stopLocation();
                } else {
                    //定位失败
                    ToastUtils.showLongToast(getActivity(), "定位失败");
                    Log.e("高德地图", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };

    private void modifyUserInfo() {
        // The raw, untrimmed text is checked and sent, so text made only of spaces passes this
        // check.
        final String info = mEtFeedInfo.getText().toString();
        if (TextUtils.isEmpty(mEtFeedInfo.getText().toString())) {
            ToastUtils.showLongToast(getActivity(), "请填写发布内容");
            return;
        }
        // Empty slots are skipped; e.g. ["u1", "u2", ""] becomes the JSON text ["u1","u2"], and a
        // post with no images sends an empty string instead of [].
        JsonArray images = new JsonArray();
        for (int i = 0; i < imagesList.size(); i++) {
            if (!TextUtils.isEmpty(imagesList.get(i))) {
                images.add(imagesList.get(i));
            }
        }
        String img;
        if (images.size() > 0) {
            img = images.toString();
        } else {
            img = "";
        }
        String content = info;
        String video = "";
        String tag = "标签";
        // city may be null here when no location is set; video is always empty and the tag text is
        // fixed.
        Map<String, Object> params = HttpParams.article_add(
                UserManager.ins().getUid(),
                1,
                content,
                img,
                video,
                city,
                tag
        );
        // The loading dialog appears when the subscription starts and is dismissed on both error
        // and success; success shows the server's message and closes the screen, while errors show
        // their message and keep it open. bindToLifecycle ties the request to this activity's
        // lifecycle.
        Api.sDefaultService.article_add(params)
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
                    public void onNext(CanelData b) {
                        super.onNext(b);
                        dismissLoadingDialog();
                        ToastUtils.showLongToast(getActivity(), b.getMsg());
                        finish();

                    }
                });

    }
    @Override
    protected void onDestroy() {
        // The location client is released before the base class tears down; unregistering from
        // EventBus pairs with the registration in onCreate.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void updateUI() {
        // Prefers the detailed user info and falls back to the basic user entity when it is null.
        avatarUrl = (UserManager.ins().getUserInfoDetail() != null ?
                UserManager.ins().getUserInfoDetail() : UserManager.ins().getUserEntity()).getPortrait();
        // A trailing empty entry is added while there are fewer than nine entries; empty entries
        // are the slots that hold no image yet.
        if (imagesList == null) {
            imagesList = new ArrayList<>();
        }
        if (imagesList.size() < 9) {
            imagesList.add("");
        }
        // A delete only applies to a valid index that holds an image. After removal an empty slot
        // is appended when the last entry is an image, e.g. nine images minus one gives eight plus
        // a new empty slot, while [a, b, ""] minus a gives [b, ""] unchanged.
        userImageAdapter = new PubTextAdapter(getActivity(), imagesList, new PubTextAdapter.IOnDeletePicListener() {
            @Override
            public void onDeletePick(int position) {
                if (position > -1 && position < imagesList.size()
                        && !TextUtils.isEmpty(imagesList.get(position))) {
                    imagesList.remove(position);
                    if (!TextUtils.isEmpty(imagesList.get(imagesList.size() - 1))) {
                        imagesList.add("");
                    }
                    userImageAdapter.notifyDataSetChanged();
                }
            }
        });
        gvTextImages.setAdapter(userImageAdapter);
        gvTextImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any slot, filled or empty, starts a pick, and the upload result later replaces
                // that slot.
                selectPosition = position;
                selectType = SELECT_TYPE_COVER;
                pickImage();
            }
        });
    }

    private void pickImage() {
        MediaPicker.instance().pickAvatars(this);
    }

    /**
     * EventBus calls this on the main thread for each PickImageEvent; events without a save path
     * are ignored.
     */
    public void onEventMainThread(PickImageEvent event) {
        if (event != null && !TextUtils.isEmpty(event.savePath)) {
            checkAndUploadCover(event.savePath);
        }
    }

    List<String> imagesList;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MediaPicker.PHOTO_SELECT_REQUEST_CODE) {
            if (data != null) {
                ArrayList<String> pics = data.getStringArrayListExtra(ImageSelectorUtils.SELECT_RESULT);
                EmptyUtil.isEmpty(pics);
            }
        }
    }

    /**
     * First asks the server for upload info; only a response carrying upload info moves on to the
     * file upload, and a request error shows the retry toast.
     */
    private void checkAndUploadCover(final String filePath) {
        Api.sDefaultService.getUploadInfo()
                .compose(Transformer.<UploadData>serverTransformer())
                .compose(Transformer.<UploadData>switchSchedulers())
                .compose(this.<UploadData>bindToLifecycle())
                .subscribe(new Subscriber<UploadData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showLongToast(PubTextActivity.this, "上传失败，请重试");
                    }

                    @Override
                    public void onNext(UploadData uploadData) {
                        if (uploadData != null && uploadData.getUpload_info() != null) {
                            performUploadCover(uploadData.getUpload_info(), filePath);
                        }
                    }
                });
    }

    private void performUploadCover(final UploadInfo uploadInfo, final String filePath) {
        // A missing path or file returns silently, without a toast or loading dialog.
        if (TextUtils.isEmpty(filePath))
            return;
        File file = new File(filePath);
        if (!file.exists())
            return;
        UploadFileManager ufm = new UploadFileManager();
        ufm.uploadFile(uploadInfo.getUpload_url(), filePath, new UploadFileManager.IUploadListener() {
            @Override
            public void onUploadStart() {
                showLoadingDialog();
            }

            @Override
            public void onUploadEnd() {
                dismissLoadingDialog();
            }

            @Override
            public void onUploadSuccess(Call call, Response response) {
                // selectType decides which field keeps the file URL that came with the upload
                // info.
                if (selectType == SELECT_TYPE_PORTRAIT) {
                    avatarUrl = uploadInfo.getFile_url();
                } else {
                    coverUrl = uploadInfo.getFile_url();
                }
                // List and adapter changes run through runOnUiThread. Example: [""] with slot 0
                // picked becomes [url], and since its size 1 is under 9 and the last entry is
                // filled, an empty slot follows to give [url, ""]; with eight URLs and a trailing
                // "" filling slot 8 gives nine URLs and no new slot.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast(PubTextActivity.this, "上传成功");
                        imagesList.set(selectPosition, coverUrl);
                        if (imagesList.size() < 9) {
                            String s = imagesList.get(imagesList.size() - 1);
                            if(!s.equals("")){
                                imagesList.add("");
                            }
                        }
                        userImageAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onUploadFailed(IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast(PubTextActivity.this, "上传失败，请重试");
                    }
                });
            }
        });
    }
}
