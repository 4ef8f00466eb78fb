/*
 * Edits the signed-in user's profile and, in identify mode, also submits a request to be verified.
 * updateUI fills the fields from the cached user record. Each field is then edited in a child
 * screen or picker that writes its result back into the matching field and sets the modification
 * flag. Picked images reach onEventMainThread and are uploaded in two steps: first the upload
 * target is fetched, then the file is sent. selectType and selectPosition, set before picking,
 * tell the upload callback where the result goes. modifyUserInfo checks the fields, sends them all
 * in one request and, in identify mode, then sends the verification request.
 */
package com.obsato.tonight.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.prinetix.lib.widget.NavigationBar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.UploadInfo;
import com.obsato.entity.response.RealAuthData;
import com.obsato.entity.response.UploadData;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.manager.MediaPicker;
import com.obsato.tonight.util.imageselect.utils.ImageSelectorUtils;
import com.obsato.tonight.manager.UploadFileManager;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.adapter.UserImageAdapter;
import com.obsato.tonight.util.ConstellationUtil;
import com.obsato.tonight.util.DialogUtil;
import com.obsato.tonight.util.DisplayUtil;
import com.obsato.tonight.util.EmptyUtil;
import com.obsato.tonight.util.ScreenUtils;
import com.obsato.tonight.util.StatusBarUtils;
import com.obsato.tonight.util.crop.event.PickImageEvent;
import com.obsato.tonight.view.dialog.XBAlertDialog;
import com.lzy.widget.ExpandGridView;
import com.tencent.qcloud.uikit.common.component.datepicker.builder.TimePickerBuilder;
import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnTimeSelectListener;
import com.tencent.qcloud.uikit.common.component.datepicker.view.TimePickerView;
import com.xgr.utils.DateUtils;
import com.xgr.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import rx.Subscriber;

public class EditProfileActivity extends BaseActivity {
    @BindView(R.id.navigationBar)
    NavigationBar navigationBar;
    @BindView(R.id.llProfileWechat)
    LinearLayout llProfileWechat;
    @BindView(R.id.ivProfilePortrait)
    ImageView ivProfilePortrait;

    //编辑资料
    public static final int EDIT_TYPE_NORMAL = 1;
    //身份认证
    public static final int EDIT_TYPE_IDENTIFY = 2;
    public static final String KEY_EDIT_TYPE = "EDIT_TYPE";

    /**
     * Opens this screen with the given mode; editType is read back from the KEY_EDIT_TYPE extra in
     * onCreate and falls back to normal editing when the extra is missing.
     */
    public static void start(Context context,int editType){
        Intent intent = new Intent(context,EditProfileActivity.class);
        intent.putExtra(KEY_EDIT_TYPE,editType);
        context.startActivity(intent);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void onViewClick(View v) {

    }

    /**
     * Rebuilt on each call to showDatePickerView, so it holds only the picker most recently shown.
     */
    private TimePickerView mDatePicker;

    /**
     * Set just before pickImage and read when the upload finishes; it decides whether the uploaded
     * URL becomes the portrait or goes into the gallery list.
     */
    private int selectType = 0;
    public static final int SELECT_TYPE_PORTRAIT = 1;
    public static final int SELECT_TYPE_COVER = 2;

    private int editType = EDIT_TYPE_NORMAL;//默认是编辑资料

    /**
     * Set by any edit result and by a birthday choice; when true, onBackPressed asks whether to
     * save instead of closing at once.
     */
    private boolean modification = false;

    private String avatarUrl;

    private String coverUrl;

    /**
     * Updated from RealAuthenticationActivity's result and sent with the profile; changing it does
     * not set the modification flag.
     */
    private String realUrl;
    @BindView(R.id.ll_user_img)
    LinearLayout ll_user_img;

    private UserImageAdapter userImageAdapter;
    @BindView(R.id.add_user_img)
    ImageView add_user_img;
    /**
     * Gallery URLs in display order. While fewer than nine real entries exist, the list ends with
     * one empty-string placeholder cell used to add a picture, so its size is the image count plus
     * one.
     */
    List<String> imagesList;

    @BindView(R.id.gvUserImages)
    ExpandGridView gvUserImages;
    /**
     * Gallery cell last tapped; the upload callback overwrites imagesList at this index.
     */
    private int selectPosition = -1;

    private String nick;
    @BindView(R.id.llNick)
    LinearLayout llNick;
    @BindView(R.id.tvNickTip)
    TextView tvNickTip;
    private String phone;
    @BindView(R.id.tvPhoneTip)
    TextView tvPhoneTip;
    private String wechat;
    @BindView(R.id.tvWechatTip)
    TextView tvWechatTip;
    @BindView(R.id.tvProfileWechat)
    TextView tvProfileWechat;
    @BindView(R.id.tvProfilePhone)
    TextView tvProfilePhone;
    @BindView(R.id.llProfilePhone)
    LinearLayout llProfilePhone;

    private String videoUrl;
    private String videoCoverUrl;
    @BindView(R.id.llProfileVideo)
    LinearLayout llProfileVideo;
    @BindView(R.id.tvVideoTip)
    TextView tvVideoTip;
    @BindView(R.id.tvProfileVideo)
    TextView tvProfileVideo;
    private String birthday;
    @BindView(R.id.llBirthday)
    LinearLayout llBirthday;
    @BindView(R.id.tvBirthdayTip)
    TextView tvBirthdayTip;
    private String signature;
    @BindView(R.id.llProfileSignature)
    LinearLayout llProfileSignature;
    @BindView(R.id.tvProfileSinature)
    TextView tvProfileSinature;
    @BindView(R.id.tvSignatureTip)
    TextView tvSignatureTip;
    private String localVideoPath;
    /**
     * Gender from the cached record; value 2 shows the gallery row in updateUI.
     */
    private int mGender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the mode is already set when the base class runs its
        // setup.
        editType = getIntent().getIntExtra(KEY_EDIT_TYPE,EDIT_TYPE_NORMAL);
        StatusBarUtils.setStatusBarTranslucent(this,true);
        super.onCreate(savedInstanceState);
        // Pads the content view by the status bar height so views do not sit under the translucent
        // status bar set above.
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        // Registration lets EventBus deliver PickImageEvent to onEventMainThread; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Under greenrobot EventBus naming, this method runs on the main thread; an event without a
     * save path is ignored, and the rest starts the upload of the picked file.
     */
    public void onEventMainThread(PickImageEvent event){
        if(event != null && !TextUtils.isEmpty(event.savePath)){
            checkAndUploadCover(event.savePath);
        }
    }

    @BindView(R.id.submitProfile)
    Button submitProfile;

    @Override
    protected void setListener() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_edit_profile);
    }

    @Override
    protected void updateUI() {
        // Builds the navigation bar's upload button in code; it submits through modifyUserInfo,
        // just as the submitProfile button does.
        Button rightView = new Button(this);
        rightView.setText("上传");
        rightView.setGravity(Gravity.CENTER);
        rightView.setPadding(0,0,0,0);
        rightView.setBackgroundResource(R.drawable.bg_btn_new);
        rightView.setTextSize(15);
        rightView.setTextColor(Color.WHITE);
        rightView.setLayoutParams(new FrameLayout.LayoutParams(DisplayUtil.dip2px(55),DisplayUtil.dip2px(32)));
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modifyUserInfo();
            }
        });
        navigationBar.setRightView(rightView);
        llProfileWechat.setVisibility(isIdentifyMode()?View.VISIBLE:View.GONE);
        ll_user_img.setVisibility(isIdentifyMode()?View.VISIBLE:View.GONE);
        // Prefers the detailed user record and falls back to the basic entity when no detail has
        // been loaded.
        AnchorEntity userInfo = UserManager.ins().getUserInfoDetail() != null ? UserManager.ins().getUserInfoDetail() : UserManager.ins().getUserEntity();
        mGender = userInfo.getGender();
        // Overrides the visibility set two lines up: the gallery row shows only for gender 2,
        // whatever the edit mode.
        if (mGender == 2) {
            ll_user_img.setVisibility(View.VISIBLE);
        } else {
            ll_user_img.setVisibility(View.GONE);
        }
        this.avatarUrl = userInfo.getPortrait();
        GlideImageLoader.loadRoundRectImage(avatarUrl,4, R.drawable.default_head, ivProfilePortrait);
        this.realUrl = userInfo.getAuthentication();
        GlideImageLoader.loadRoundRectImage( realUrl, 4, R.drawable.edit_profile_add_pic, add_user_img);
        String images = userInfo.getImages();
        if (!TextUtils.isEmpty(images)) {
            Gson gson = new Gson();
            // The stored images value is a JSON array of URL strings, parsed into a mutable list
            // so cells can be added and removed.
            String[] strings = gson.fromJson(images, String[].class);
            imagesList = new ArrayList<>(Arrays.asList(strings));
        }
        if (imagesList == null) {
            imagesList = new ArrayList<>();
        }
        // Appends the placeholder cell only while there is room. For example, five stored URLs
        // give a list of six whose last entry is "".
        if (imagesList.size() < 9) {
            imagesList.add("");
        }
        userImageAdapter = new UserImageAdapter(getActivity(), imagesList, new UserImageAdapter.IOnDeletePicListener() {
            @Override
            public void onDeletePick(int position) {
                // Position 0 is never deleted here, and tapping delete on the placeholder does
                // nothing. If the list was full with nine images, removing one leaves eight, the
                // last entry is non-empty, and a placeholder is appended, giving nine cells again.
                if (position > 0 && position < imagesList.size()) {
                    String url = imagesList.get(position);
                    if (TextUtils.isEmpty(url))
                        return;
                    imagesList.remove(position);
                    if (imagesList.size() < 9 && !imagesList.get(imagesList.size() - 1).equals("")) {
                        imagesList.add("");
                    }
                    userImageAdapter.notifyDataSetChanged();
                }
            }
        });
        gvUserImages.setAdapter(userImageAdapter);
        gvUserImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any cell, placeholder or image, starts a pick, and the uploaded result later
                // replaces the entry at this position.
                selectPosition = position;
                selectType = SELECT_TYPE_COVER;
                pickImage();
            }
        });

        nick = userInfo.getNick();
        if (!TextUtils.isEmpty(nick)) {
            tvNickTip.setText(nick);
        }
        birthday = userInfo.getBirthday();
        if (!TextUtils.isEmpty(birthday)) {
            tvBirthdayTip.setText(birthday);
        }
        signature = userInfo.getSignature();
        if (!TextUtils.isEmpty(signature)) {
            tvSignatureTip.setText(signature);
        }
        videoUrl = userInfo.getVideo();
        videoCoverUrl = userInfo.getVideo_cover();
        if (!TextUtils.isEmpty(videoUrl)) {
            // Only the fact that a video exists is shown; the URLs are kept for the upload screen
            // and the submit request.
            tvVideoTip.setText("已上传");
        }
        wechat = userInfo.getWechat();
        if (!TextUtils.isEmpty(wechat)) {
            tvWechatTip.setText(wechat);
        }
    }

    @Override
    public void onBackPressed() {
        // Left button leaves without saving; right button submits, and the screen then closes only
        // if modifyUserInfo's request succeeds.
        if (modification){
            DialogUtil.showAlertDialogNoCloseButton(getActivity(), null,
                    "是否保存新个人资料？", true, "不保存", "保存",
                    new XBAlertDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onLeftBtnClicked(XBAlertDialog dialog) {
                            finish();
                        }

                        @Override
                        public void onRightBtnClicked(XBAlertDialog dialog) {
                            modifyUserInfo();
                        }
                    });
        }else {
            finish();
        }
    }

    /**
     * Every id listed must match a case below to do anything; the three modify rows pass their
     * type as the request code so onActivityResult can tell the results apart.
     */
    @OnClick({R.id.llProfilePhone, R.id.llProfileVideo, R.id.llProfileSignature, R.id.ivProfilePortrait, R.id.llBirthday, R.id.llProfileWechat,  R.id.llNick, R.id.submitProfile, R.id.add_user_img, 2131297630})
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ivProfilePortrait:
                selectType = SELECT_TYPE_PORTRAIT;
                pickImage();
                break;
            case R.id.llBirthday:
                showDatePickerView();
                break;
            case R.id.add_user_img:
                intent = new Intent(this, RealAuthenticationActivity.class);
                // The request code KEY_REAL_NUMBER is matched in onActivityResult to read the new
                // verification image.
                startActivityForResult(intent, RealAuthenticationActivity.KEY_REAL_NUMBER);
                break;
            case R.id.llProfileSignature:
                goToModifyInfoActivity(ModifyInfoActivity.TYPE_MODIFY_SIGNATURE);
                break;
            case R.id.llProfilePhone:
                goToModifyInfoActivity(ModifyInfoActivity.TYPE_MODIFY_PHONE);
                break;
            case R.id.llProfileWechat:
                goToModifyInfoActivity(ModifyInfoActivity.TYPE_MODIFY_WECHAT);
                break;
            case R.id.llProfileVideo:
                intent = new Intent(this, UploadVideoActivity.class);
                intent.putExtra(UploadVideoActivity.KEY_VIDEO, videoUrl);
                intent.putExtra(UploadVideoActivity.KEY_VIDEO_COVER, videoCoverUrl);
                // Request code 10 is matched by case 10 in onActivityResult, which reads back both
                // the video URL and the cover URL.
                startActivityForResult(intent, 10);
                break;
            case R.id.llNick:
                goToModifyInfoActivity(ModifyInfoActivity.TYPE_MODIFY_NICK);
                break;
            case R.id.submitProfile:
                modifyUserInfo();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes come from ModifyInfoActivity types, the literal 10, KEY_REAL_NUMBER and
        // PHOTO_SELECT_REQUEST_CODE; they must stay distinct for each result to reach its own
        // case.
        switch (requestCode) {
            case ModifyInfoActivity.TYPE_MODIFY_SIGNATURE:
                //个性签名
                if (resultCode == RESULT_OK) {
                    signature = data.getStringExtra(ModifyInfoActivity.KEY_CONTENT);
                    tvSignatureTip.setText(signature);
                    modification = true;
                }
                break;
            case ModifyInfoActivity.TYPE_MODIFY_PHONE:
                //手机号
                if (resultCode == RESULT_OK) {
                    phone = data.getStringExtra(ModifyInfoActivity.KEY_CONTENT);
                    tvPhoneTip.setText(phone);
                    modification = true;
                }
                break;
            case ModifyInfoActivity.TYPE_MODIFY_WECHAT:
                //微信号
                if (resultCode == RESULT_OK) {
                    wechat = data.getStringExtra(ModifyInfoActivity.KEY_CONTENT);
                    tvWechatTip.setText(wechat);
                    modification = true;
                }
                break;
            case ModifyInfoActivity.TYPE_MODIFY_NICK:
                //昵称
                if (resultCode == RESULT_OK) {
                    nick = data.getStringExtra(ModifyInfoActivity.KEY_CONTENT);
                    tvNickTip.setText(nick);
                    modification = true;
                }
                break;
            case 10:
                if (resultCode == RESULT_OK) {
                    videoUrl = data.getStringExtra(UploadVideoActivity.KEY_VIDEO);
                    videoCoverUrl = data.getStringExtra(UploadVideoActivity.KEY_VIDEO_COVER);
                    tvVideoTip.setText("已修改");
                    modification = true;
                }
                break;
            case RealAuthenticationActivity.KEY_REAL_NUMBER:
                if (resultCode == RESULT_OK) {
                    realUrl = data.getStringExtra(RealAuthenticationActivity.KEY_REAL);
                    GlideImageLoader.loadImage(realUrl, R.drawable.edit_profile_add_pic, add_user_img);
                }
                break;
            // Unlike the other cases, this one does not check resultCode; any returned data marks
            // the profile as modified.
            case MediaPicker.PHOTO_SELECT_REQUEST_CODE:
                if (data != null) {
                    ArrayList<String> selectPathsList = data.getStringArrayListExtra(ImageSelectorUtils.SELECT_RESULT);
                    modification = true;
                    EmptyUtil.isEmpty(selectPathsList);
                }
                break;
        }
    }

    /**
     * 选择生日
     */
    private void showDatePickerView() {
        // The allowed range runs from January 1 ninety years before the current year to December
        // 31 eighteen years before it, so the user can pick an age of about 18 to 90.
        Calendar startCalendar = Calendar.getInstance();
        int year = startCalendar.get(Calendar.YEAR);
        startCalendar.set(year - 90, 0, 1);
        Calendar endCalendar = Calendar.getInstance();
        int year2 = endCalendar.get(Calendar.YEAR);
        endCalendar.set(year2 - 18, 11, 31);
        Calendar selectCalendar = Calendar.getInstance();
        // With no stored birthday the picker opens at year 1990, month index 0, day 1; Calendar
        // months count from 0.
        if (TextUtils.isEmpty(birthday)) {
            selectCalendar.set(1990, 0, 1);
        } else {
            // Expects birthday as "year/month/day" with a 1-based month, so a value like "Y/7/20"
            // selects month index 6, day 20; fewer than three parts or a non-number throws.
            String[] times = birthday.split("/");
            int mYear = Integer.parseInt(times[0]);
            int mMonth = Integer.parseInt(times[1]) - 1;
            int mDay = Integer.parseInt(times[2]);
            selectCalendar.set(mYear, mMonth, mDay);
        }

        // The listener passed to the builder does nothing; the choice is handled by the one set
        // through setOnTimeSelectLisenter.
        mDatePicker = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).isDialog(true).setOnTimeSelectLisenter(new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // 更新用户选择的日期
                birthday = DateUtils.formatDate(date);
                modification = true;
                tvBirthdayTip.setText(birthday);
                tvBirthdayTip.setTextColor(ContextCompat.getColor(getActivity(), R.color.login_title));
            }
        }).setDate(selectCalendar).setRangDate(startCalendar, endCalendar).setCancelColor(R.color.tip).setSubmitColor(R.color.tab_title_selected).build();

        // Only when the picker is built as a dialog: stretches its content to full width and docks
        // it at the bottom with a slide animation.
        Dialog mDialog = mDatePicker.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            mDatePicker.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
        mDatePicker.show();
    }

    private boolean isIdentifyMode() {
        return editType == EDIT_TYPE_IDENTIFY;
    }

    /**
     * 提交修改资料
     */
    private void modifyUserInfo() {
        // All checks run only in identify mode, in this order: avatar, at least one gallery image,
        // at least three images, nickname, birthday, signature, WeChat, then a video for gender 2.
        // The first failure shows a toast and stops the submit.
        if (isIdentifyMode() && TextUtils.isEmpty(avatarUrl)) {
            ToastUtils.showLongToast(getActivity(), "请上传头像照片");
            return;
        }
        // A list holding only the placeholder counts as having no images.
        if (isIdentifyMode() && (imagesList.isEmpty() || (imagesList.size() == 1 && imagesList.get(0).equals("")))) {
            ToastUtils.showLongToast(getActivity(), "请上传封面照片");
            return;
        }
        // The size includes the placeholder, so size 4 means three real images; a full list of
        // nine has no placeholder and passes.
        if (isIdentifyMode() && imagesList.size() < 4) {
            ToastUtils.showLongToast(getActivity(), "传封面照片请最少上传三张图片");
            return;
        }
        com.google.gson.JsonArray jsonArray = new JsonArray();
        // The placeholder and any other empty entries are left out, so the images sent hold real
        // URLs only.
        for (int i = 0; i < imagesList.size(); i++) {
            if (!TextUtils.isEmpty(imagesList.get(i)))
                jsonArray.add(imagesList.get(i));
        }
        String cover = "";
        // The first cell is sent as the cover; when the list is only the placeholder, cover is "".
        if (imagesList.size() > 0) {
            cover = imagesList.get(0);
        }
        String images = "";
        if (jsonArray.size() > 0) {
            images = jsonArray.toString();
        }
        if (isIdentifyMode() && TextUtils.isEmpty(nick)) {
            ToastUtils.showLongToast(getActivity(), "请填写昵称");
            return;
        }
        if (isIdentifyMode() && TextUtils.isEmpty(birthday)) {
            ToastUtils.showLongToast(getActivity(), "请选择生日");
            return;
        }
        String astra = "";
        // The constellation is derived from the birthday, and stays "" when no birthday is set.
        if (!TextUtils.isEmpty(birthday))
            astra = ConstellationUtil.getConstellation(birthday);
        if (isIdentifyMode() && TextUtils.isEmpty(signature)) {
            ToastUtils.showLongToast(getActivity(), "请填写个性签名");
            return;
        }
        if (isIdentifyMode() && TextUtils.isEmpty(wechat)) {
            ToastUtils.showLongToast(getActivity(), "请填写微信号码");
            return;
        }
        // This check reads gender from the basic user entity, not from the detailed record used in
        // updateUI.
        if (isIdentifyMode() && UserManager.ins().getUserEntity().getGender() == 2) {
            if (TextUtils.isEmpty(videoUrl)) {
                ToastUtils.showLongToast(getActivity(), "请上传视频");
                return;
            }
        }
        String uid = String.valueOf(UserManager.ins().getUid());
        // Sends every field, including ones left unedited; phone is set only by a modify result,
        // and videoCoverUrl and videoUrl keep their loaded values unless the video screen returns
        // new ones.
        Map<String,Object> params = HttpParams.getUserInfoParams(nick,birthday, astra, signature, videoCoverUrl, videoUrl, avatarUrl, cover, images, phone, wechat, realUrl, uid);
        // The server transformer turns server errors into ApiException for onError,
        // switchSchedulers puts the result on the main thread, and bindToLifecycle drops the
        // request if the activity ends first.
        Api.sDefaultService
                .updateUserInfo(params)
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<AnchorEntity>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading dialog shown here is hidden in onError or onNext;
                        // onCompleted does not hide it.
                        showLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        ToastUtils.showLongToast(getActivity(),e.message);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(AnchorEntity data) {
                        super.onNext(data);
                        dismissLoadingDialog();
                        // In identify mode, a successful profile save is followed by a second
                        // request that applies for verification with the same WeChat and phone
                        // values; the screen closes only after that second request succeeds.
                        if(isIdentifyMode()){
                            //提交编辑资料并申请认证
                            Api.sDefaultService
                                    .applyStar(HttpParams.getApplyStarParams(UserManager.ins().getUid(),wechat,phone))
                                    .compose(Transformer.serverTransformer())
                                    .compose(Transformer.switchSchedulers())
                                    .compose(bindToLifecycle())
                                    .subscribe(new RxSubscriber<RealAuthData>() {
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
                                            ToastUtils.showLongToast(getActivity(),e.message);
                                            dismissLoadingDialog();
                                        }

                                        @Override
                                        public void onNext(RealAuthData data) {
                                            super.onNext(data);
                                            dismissLoadingDialog();
                                            ToastUtils.showLongToast(getActivity(),"提交成功，请等待审核");
                                            finish();
                                        }
                                    });
                        }else {
                            //提交用户资料
                            ToastUtils.showLongToast(getActivity(),"提交成功，请等待审核");
                            finish();
                        }
                    }
                });

    }

    private void goToModifyInfoActivity(int modifyType) {
        Intent intent = new Intent(this, ModifyInfoActivity.class);
        intent.putExtra(ModifyInfoActivity.KEY_TYPE, modifyType);
        // The modify type doubles as the request code, which onActivityResult switches on.
        startActivityForResult(intent, modifyType);
    }


    /**
     * 选择图片
     */
    private void pickImage() {
        // Both portrait and gallery picks go through the same picker; the chosen file comes back
        // as a PickImageEvent, and selectType decides where the upload goes.
        MediaPicker.instance().pickAvatar(this);
    }

    /**
     * 检查并上传封面
     */
    private void checkAndUploadCover(final String filePath) {
        // Fetches upload info first, since it holds the target upload URL and the final file URL
        // that the upload step needs.
        Api.sDefaultService
                .getUploadInfo()
                .compose(Transformer.<UploadData>serverTransformer())
                .compose(Transformer.<UploadData>switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new Subscriber<UploadData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure while fetching the upload info, including errors raised by
                        // the server transformer, ends in this toast and no upload.
                        ToastUtils.showLongToast(EditProfileActivity.this, "上传失败，请重试");
                    }

                    @Override
                    public void onNext(UploadData data) {
                        // A response without upload info is dropped without any message.
                        if (data != null && data.getUpload_info() != null) {
                            performUploadCover(data.getUpload_info(), filePath);
                        }
                    }
                });
    }

    /**
     * Returns without a message if the path is empty or the file no longer exists on disk.
     */
    private void performUploadCover(final UploadInfo uploadInfo, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        if (!new File(filePath).exists()) {
            return;
        }
        new UploadFileManager().uploadFile(uploadInfo.getUpload_url(), filePath, new UploadFileManager.IUploadListener() {
            @Override
            public void onUploadSuccess(Call call, Response response) {
                // Stores the file URL from the upload info, not from the upload response, so the
                // URL is known before the upload and only committed on success.
                if (selectType == SELECT_TYPE_PORTRAIT) {
                    avatarUrl = uploadInfo.getFile_url();
                } else {
                    coverUrl = uploadInfo.getFile_url();
                }
                // Toasts, image loading and list changes run through runOnUiThread, so they happen
                // on the main thread whichever thread delivers this callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast(EditProfileActivity.this, "上传成功");
                        if (selectType == SELECT_TYPE_PORTRAIT) {
                            GlideImageLoader.loadImage(avatarUrl, R.drawable.ic_profile_default_cover, ivProfilePortrait);
                        } else {
                            // Replaces the tapped cell. If that cell was the placeholder, the list
                            // then ends in a real URL and a new placeholder is added while under
                            // nine; for example, ["a",""] with position 1 becomes ["a","b",""].
                            imagesList.set(selectPosition, coverUrl);
                            if (imagesList.size() < 9 && !imagesList.get(imagesList.size() - 1).equals("")) {
                                imagesList.add("");
                            }
                            userImageAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onUploadFailed(IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast(EditProfileActivity.this, "上传失败，请重试");
                    }
                });
            }

            // Start and end bracket the upload with the shared loading dialog, whether the upload
            // succeeds or fails.
            @Override
            public void onUploadStart() {
                showLoadingDialog();
            }

            @Override
            public void onUploadEnd() {
                dismissLoadingDialog();
            }
        });
    }


}
