/*
 * Collects a new user's profile and submits it to updateUserInfo: avatar, nickname, sex, birthday
 * and, when the launching intent carries type 1, a phone number with an SMS code. The avatar is
 * picked through MediaPicker and comes back as a PickImageEvent on the main thread. It is then
 * uploaded in two steps: getUploadInfo supplies an upload URL and a file URL, and avatarUrl holds
 * the file URL only after the file upload succeeds. register() validates the fields in order,
 * saves the returned profile locally and restarts MainActivity as the new root, passing along the
 * first marker that findViews() may have set.
 */
package com.obsato.tonight.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.CompleteEntity;
import com.obsato.entity.UploadInfo;
import com.obsato.entity.response.SendCodeData;
import com.obsato.entity.response.UploadData;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.http.retrofit.RetrofitApi;
import com.obsato.tonight.manager.MediaPicker;
import com.obsato.tonight.manager.UploadFileManager;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.view.VerifyButton;
import com.obsato.tonight.util.ConstellationUtil;
import com.obsato.tonight.util.ScreenUtils;
import com.obsato.tonight.util.StatusBarUtils;
import com.obsato.tonight.util.crop.event.PickImageEvent;
import com.obsato.umeng.UmengManager;
import com.lzy.widget.CircleImageView;
import com.tencent.qcloud.uikit.common.component.datepicker.builder.TimePickerBuilder;
import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnTimeSelectListener;
import com.tencent.qcloud.uikit.common.component.datepicker.view.TimePickerView;
import com.xgr.utils.DateUtils;
import com.xgr.utils.ToastUtils;
import com.xgr.utils.string.RegularUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.ivRegisterAvatar)
    CircleImageView ivRegisterAvatar;
    @BindView(R.id.etNick)
    EditText etNick;
    @BindView(R.id.tvSexMale)
    TextView tvSexMale;
    @BindView(R.id.tvSexFemale)
    TextView tvSexFemale;
    @BindView(R.id.tvBirthday)
    TextView tvBirthday;
    @BindView(R.id.btnRegister)
    Button btnRegister;
    @BindView(R.id.llSexMale)
    LinearLayout llSexMale;
    @BindView(R.id.llSexFemale)
    LinearLayout llSexFemale;
    @BindView(R.id.llPhone)
    LinearLayout llPhone;
    @BindView(R.id.llVerify)
    LinearLayout llVerify;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.etVerifyCode)
    EditText etVerifyCode;
    @BindView(R.id.btnVerify)
    VerifyButton btnVerify;

    /**
     * Rebuilt on every birthday tap; only the most recent picker is kept here.
     */
    private TimePickerView mDatePicker;

    /**
     * Stays null until an upload succeeds, and register() refuses to continue while it is empty,
     * so a failed upload keeps the user on this screen.
     */
    private String avatarUrl;
    private String nickName;
    /**
     * 0 means no choice yet and blocks register(); onClickSex sets 1 for male and 2 for female.
     */
    private int sex = 0;
    /**
     * Set only by the date picker, in DateUtils.formatDate form; ConstellationUtil derives the
     * constellation from this same string.
     */
    private String birthday;
    /**
     * Null unless the completion check in findViews() answers with code 0 and is_complete 1; it is
     * forwarded as the "first" extra to MainActivity whatever its value.
     */
    private String first;


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is made translucent before super.onCreate, and the content container is
        // then pushed down by the status bar height so the layout does not sit under the bar.
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        View view = findViewById(R.id.content_container);
        view.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);

        // Pairs with the unregister in onDestroy; without this registration onEventMainThread
        // never receives picked images.
        EventBus.getDefault().register(this);
        // Any value other than 1, including a missing extra that reads as 0, leaves the phone and
        // code rows as the layout has them and skips their checks in register().
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            llPhone.setVisibility(View.VISIBLE);
            llVerify.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void findViews() {
        // Asynchronous and fire-and-forget: a failure or an empty body leaves first null, and if
        // registration succeeds before this call answers, MainActivity also receives null.
        RetrofitApi.getInstance().getService().complete(UserManager.ins().getUid(), UserManager.ins().getLoginToken()).enqueue(new retrofit2.Callback<CompleteEntity>() {
            @Override
            public void onResponse(Call<CompleteEntity> call, Response<CompleteEntity> response) {
                if (response.body() == null) return;
                if (response.body().getCode() == 0 && response.body().getData().getIs_complete() == 1) {
                    first = "first";
                }
            }

            @Override
            public void onFailure(Call<CompleteEntity> call, Throwable t) {

            }
        });
    }

    @Override
    protected void updateUI() {

    }


    @Override
    protected void setListener() {
        // Checks the phone number the same way register() does before any code is requested, so
        // sendCode() only runs with a non-empty, well-formed phoneNum.
        btnVerify.setOnSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNum = etPhone.getText().toString().trim();

                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showLongToast(getActivity(), "手机号码不能为空");
                    return;
                }

                if (!RegularUtils.isMobileNumber(phoneNum)) {
                    ToastUtils.showLongToast(getActivity(), "手机号码格式错误");
                    return;
                }
                sendCode();
            }
        });

    }

    private void sendCode() {
        // The second argument to getSendPhoneParams is passed unchanged from here. The loading
        // dialog is shown on start and hidden on completion or error.
        Api.sDefaultService.sendCode(HttpParams.getSendPhoneParams(phoneNum, 2))
                .compose(Transformer.<SendCodeData>serverTransformer())
                .compose(Transformer.<SendCodeData>switchSchedulers())
                .compose(this.<SendCodeData>bindToLifecycle())
                .subscribe(new RxSubscriber<SendCodeData>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        dismissLoadingDialog();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        dismissLoadingDialog();
                        ToastUtils.showLongToast(mContext, e.message);
                    }

                    @Override
                    public void onNext(SendCodeData sendCodeData) {
                        super.onNext(sendCodeData);
                        // The request id is kept for register(), which sends it along with the
                        // code; until a send succeeds it stays the empty string.
                        requestId = sendCodeData.getRequest_id();
                        // Only a successful send starts the button's counter.
                        btnVerify.updateCounter();
                        ToastUtils.showLongToast(mContext, "发送成功");
                    }

                });
    }

    /**
     * Each of these five ids is wired to this method by RegisterActivity_ViewBinding; an id not
     * listed in the switch does nothing.
     */
    @OnClick({R.id.ivRegisterAvatar, R.id.llSexMale, R.id.llSexFemale, R.id.btnRegister, R.id.llBirthday})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivRegisterAvatar:
                pickImage();
                break;
            case R.id.llSexMale:
                onClickSex(true);
                break;
            case R.id.llSexFemale:
                onClickSex(false);
                break;
            case R.id.llBirthday:
                showDatePickerView();
                break;
            case R.id.btnRegister:
                // The analytics event fires on every tap before validation, so it counts attempts
                // rather than successful registrations.
                UmengManager.onEvent(getActivity(), "RegisterApp");
                register();
                break;
        }
    }

    /**
     * Gives the chosen row the bg_verify_code background and clears the other, so exactly one row
     * looks selected after any tap.
     */
    private void onClickSex(boolean isMale) {
        sex = isMale ? 1 : 2;
        if (isMale) {
            llSexMale.setBackgroundResource(R.drawable.bg_verify_code);
            llSexFemale.setBackgroundResource(0);
        } else {
            llSexFemale.setBackgroundResource(R.drawable.bg_verify_code);
            llSexMale.setBackgroundResource(0);
        }
    }

    /**
     * Read from the launching intent in onCreate; the value 1 turns on the phone and
     * verification-code path.
     */
    int type;
    /**
     * Written by the send-code listener and again by register() in phone mode; it stays null if no
     * code was requested.
     */
    private String phoneNum;
    private String code;
    String requestId = "";

    /**
     * Checks run in a fixed order and stop at the first failure with a toast. The order is the
     * avatar, then in phone mode the code, phone presence and phone format, then nickname, sex and
     * birthday. In other modes phoneNum, code and requestId go into the request as they stand:
     * null, null and the empty string if no code was ever sent.
     */
    private void register() {
        if (TextUtils.isEmpty(avatarUrl)) {
            ToastUtils.showLongToast(getActivity(), "请上传头像");
            return;
        }

        if (type == 1) {
            code = etVerifyCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showLongToast(this, "请输入验证码");
                return;
            }
            phoneNum = etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNum)) {
                ToastUtils.showLongToast(getActivity(), "手机号码不能为空");
                return;
            }
            if (!RegularUtils.isMobileNumber(phoneNum)) {
                ToastUtils.showLongToast(getActivity(), "手机号码格式错误");
                return;
            }
        }

        nickName = etNick.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtils.showLongToast(getActivity(), "请填写昵称");
            return;
        }
        if (sex == 0) {
            ToastUtils.showLongToast(getActivity(), "请选择性别");
            return;
        }
        if (TextUtils.isEmpty(birthday)) {
            ToastUtils.showLongToast(getActivity(), "请选择生日");
            return;
        }

        // The constellation is computed from the same formatted birthday string that is sent, so
        // the two agree.
        String constellation = ConstellationUtil.getConstellation(birthday);
        Map<String, Object> params = HttpParams.getRegisterParams(avatarUrl, nickName, sex, UserManager.ins().getUid(), birthday, constellation, phoneNum, requestId, code);

        Api.sDefaultService.updateUserInfo(params)
                .compose(Transformer.<AnchorEntity>serverTransformer())
                .compose(Transformer.<AnchorEntity>switchSchedulers())
                .compose(this.<AnchorEntity>bindToLifecycle())
                .subscribe(new RxSubscriber<AnchorEntity>() {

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
                        dismissLoadingDialog();
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(AnchorEntity xGenResult) {
                        super.onNext(xGenResult);
                        // The loading dialog is closed in onNext and onError, not in onCompleted.
                        dismissLoadingDialog();
                        // The server's profile is saved in place of the local one, so the
                        // signature, phone and login token are copied from the stored entity first
                        // to carry them into the saved copy.
                        xGenResult.setTls_usersig(UserManager.ins().getUserEntity().getTls_usersig());
                        xGenResult.setPhone(UserManager.ins().getUserEntity().getPhone());
                        xGenResult.setLogin_token(UserManager.ins().getUserEntity().getLogin_token());

                        UserManager.ins().saveUserEntityToLocal(xGenResult);
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        // NEW_TASK with CLEAR_TASK removes this screen and everything under it,
                        // leaving MainActivity as the only activity in the task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("first", first);
                        startActivity(intent);
                        finish();
                    }

                });
    }

    /**
     * EventBus calls this on the main thread for each posted PickImageEvent; a null event or an
     * empty path is ignored without feedback.
     */
    public void onEventMainThread(PickImageEvent event) {
        if (event == null || TextUtils.isEmpty(event.savePath)) {
            return;
        }
        checkAndUploadCover(event.savePath);
    }


    /**
     * Picking is delegated to MediaPicker; this class only acts when a PickImageEvent arrives.
     */
    private void pickImage() {
        MediaPicker.instance().pickAvatar(this);
    }

    /**
     * For current year Y the picker allows 1 January of Y−90 through 31 December of Y−18, so every
     * selectable birthday lies at least 18 calendar years back. Calendar months are 0-based here,
     * so 0 is January and 11 is December.
     */
    private void showDatePickerView() {

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(startCalendar.get(Calendar.YEAR) - 90, 0, 1);
        //结束时间
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(endCalendar.get(Calendar.YEAR) - 18, 11, 31);

        Calendar selectedDate = Calendar.getInstance();
        // The initial selection is a fixed year written in the code, not derived from today.
        selectedDate.set(1990, 0, 1);

        // Only the first three of the six picker fields are enabled, and the picker is built as a
        // dialog so the window changes below can apply.
        mDatePicker = new TimePickerBuilder(getActivity(),
                new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调

                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .setOnTimeSelectLisenter(new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // The picked Date is stored as formatted text, which register() checks for
                        // emptiness and sends as is.
                        birthday = DateUtils.formatDate(date);
                        tvBirthday.setText(birthday);
                    }
                })
                .setDate(selectedDate)
                .setRangDate(startCalendar, endCalendar)//起始终止年月日设定
                .setCancelColor(R.color.tip)
                .setSubmitColor(R.color.tab_title_selected)
                .build();

        // When the picker has a dialog, its container is stretched to full width at the bottom and
        // the window uses the slide animation at the bottom.
        Dialog mDialog = mDatePicker.getDialog();

        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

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

    /**
     * First asks the server for upload parameters; a null response or missing upload info ends the
     * flow silently and leaves avatarUrl unchanged.
     */
    private void checkAndUploadCover(String path) {
        Api.sDefaultService.getUploadInfo()
                .compose(Transformer.<UploadData>serverTransformer())
                .compose(Transformer.<UploadData>switchSchedulers())
                .compose(this.<UploadData>bindToLifecycle())
                .subscribe(new RxSubscriber<UploadData>() {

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
                        dismissLoadingDialog();
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(UploadData data) {
                        super.onNext(data);
                        // This dialog is closed before the upload starts; the upload listener
                        // opens its own.
                        dismissLoadingDialog();
                        if (data == null || data.getUpload_info() == null) {
                            return;
                        }
                        performUploadCover(data.getUpload_info(), path);
                    }

                });
    }

    /**
     * A blank path or a file that no longer exists returns without a toast.
     */
    private void performUploadCover(final UploadInfo uploadInfo, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File f = new File(path);
        if (!f.exists()) {
            return;
        }

        // 开始上传
        UploadFileManager uploadManager = new UploadFileManager();
        // UI work in the success and failure callbacks is posted with runOnUiThread, while the
        // start and end callbacks touch the loading dialog directly.
        uploadManager.uploadFile(uploadInfo.getUpload_url(), path, new UploadFileManager.IUploadListener() {
            @Override
            public void onUploadSuccess(okhttp3.Call call, okhttp3.Response response) {
                // avatarUrl takes the file URL from the upload info, not anything in the upload
                // response. It is set before the UI update is posted, so register() sees it at
                // once.
                avatarUrl = uploadInfo.getFile_url();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast(getActivity(), "上传成功");
                        GlideImageLoader.loadImage(avatarUrl, R.drawable.ic_sex_avatar_default, ivRegisterAvatar);
                    }
                });
            }

            @Override
            public void onUploadFailed(IOException e) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast(getActivity(), "上传失败，请重试");
                        // Reloads the previous avatarUrl, so after a failure the earlier uploaded
                        // image stays shown, or the default drawable if there is none.
                        GlideImageLoader.loadImage(avatarUrl, R.drawable.ic_sex_avatar_default, ivRegisterAvatar);
                    }
                });
            }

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


    @Override
    protected boolean needAssistActivity() {
        return false;
    }

    @Override
    protected void onViewClick(View v) {

    }

}
