/*
 * Lets the user edit one profile value, chosen by the TYPE_MODIFY_* int passed under KEY_TYPE, and
 * returns the trimmed text to the caller under KEY_CONTENT with RESULT_OK. updateUI reads the
 * type, and initViewByType switches between a multi-line field for the signature and a single-line
 * clearable field with hint and tip for the other types. The stored type later decides which field
 * the submit handler reads, so updateUI has to run before a submit click is handled. Empty input
 * keeps the screen open and shows a prompt instead.
 */
package com.obsato.tonight.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.widget.NavigationBar;
import com.obsato.tonight.R;
import com.obsato.tonight.ui.view.ClearEditText;
import com.obsato.tonight.util.ScreenUtils;
import com.obsato.tonight.util.StatusBarUtils;
import com.xgr.utils.ToastUtils;

/**
 * 修改信息页
 */
public class ModifyInfoActivity extends BaseActivity {

    /**
     * Values expected in the KEY_TYPE extra; any other value is handled like a non-signature type,
     * giving the single-line field with an empty hint, tip and title.
     */
    public static final int TYPE_MODIFY_SIGNATURE = 1;
    public static final int TYPE_MODIFY_PHONE = 2;
    public static final int TYPE_MODIFY_WECHAT = 3;
    public static final int TYPE_MODIFY_NICK = 4;

    /**
     * KEY_TYPE is read from the starting intent, and KEY_CONTENT carries the entered text back in
     * the result intent.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_CONTENT = "content";

    /**
     * Starts as the signature type and is overwritten in updateUI, then read by onClick to pick
     * which field supplies the result.
     */
    private int type = TYPE_MODIFY_SIGNATURE;

    @BindView(R.id.nbModify)
    NavigationBar nbModify;
    @BindView(R.id.etContent)
    EditText etContent;
    /**
     * Single-line field used for every type except the signature.
     */
    @BindView(R.id.etContentSingle)
    ClearEditText etContentSingle;
    /**
     * Explanatory text under the single-line field; it is hidden for the signature type.
     */
    @BindView(R.id.tvModifyTip)
    TextView tvModifyTip;
    @BindView(R.id.submitModify)
    Button submitModify;

    @Override
    protected void findViews() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_modify_info);
    }

    @Override
    protected void setListener() {
        // Warns once the multi-line signature text reaches 70 characters. It only shows a toast
        // and leaves the text as it is, so every further edit that leaves 70 or more characters
        // shows it again, e.g. deleting from 72 down to 71.
        etContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 70) {
                    ToastUtils.showLongToast(ModifyInfoActivity.this, "最多只能输入70个字符");
                }
            }
        });
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is made translucent before super.onCreate builds the window, then the
        // content view is padded by the status bar height so the layout starts below the bar
        // instead of under it.
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);

        View contentView = findViewById(android.R.id.content);
        contentView.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void updateUI() {
        // A missing extra falls back to the signature type.
        type = getIntent().getIntExtra(KEY_TYPE, TYPE_MODIFY_SIGNATURE);
        initViewByType(type);
    }

    @OnClick(R.id.submitModify)
    public void onClick() {
        // Both branches trim the text, so input of only spaces counts as empty; a non-empty value
        // goes back under KEY_CONTENT with RESULT_OK and the screen closes.
        Intent data = new Intent();
        if (type == TYPE_MODIFY_SIGNATURE) {
            String content = etContent.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                data.putExtra(KEY_CONTENT, content);
                setResult(RESULT_OK, data);
                this.finish();
            } else {
                ToastUtils.showLongToast(getActivity(), "请输入您的个性签名");
            }
        } else {
            String content = etContentSingle.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                data.putExtra(KEY_CONTENT, content);
                setResult(RESULT_OK, data);
                this.finish();
            } else {
                // The prompt reuses the field hint, so a type with no hint, such as an unknown
                // value, shows an empty toast.
                ToastUtils.showLongToast(getActivity(), getHintByType(type));
            }
        }
    }

    /**
     * 根据类型初始化控件
     *
     * @param type 类型
     */
    private void initViewByType(int type) {
        // Only one input field is visible at a time; the signature hides the tip, and the other
        // types set hint and tip from the lookups below.
        if (type == TYPE_MODIFY_SIGNATURE) {
            etContent.setVisibility(View.VISIBLE);
            etContentSingle.setVisibility(View.GONE);
            tvModifyTip.setVisibility(View.GONE);
        } else {
            etContent.setVisibility(View.GONE);
            etContentSingle.setVisibility(View.VISIBLE);
            tvModifyTip.setVisibility(View.VISIBLE);
            etContentSingle.setHint(getHintByType(type));
            tvModifyTip.setText(getTipByType(type));
        }
        // The title is set for every type; an unknown value gives an empty title.
        nbModify.setTitle(getTitleByType(type));
    }

    /**
     * 获取暗文提示
     */
    private String getHintByType(int type) {
        // The signature has no case here and gets the empty default, which its multi-line field
        // never displays.
        String hint = "";
        switch (type) {
            case TYPE_MODIFY_NICK:
                hint = "请输入您的昵称";
                break;
            case TYPE_MODIFY_PHONE:
                hint = "请输入您的手机号码";
                break;
            case TYPE_MODIFY_WECHAT:
                hint = "请输入您的微信号码";
                break;
        }
        return hint;
    }

    /**
     * 获取提示文本
     */
    private String getTipByType(int type) {
        // Only TYPE_MODIFY_PHONE and TYPE_MODIFY_WECHAT get a tip; the nickname type shows the tip
        // view with empty text.
        String tip = "";
        switch (type) {
            case TYPE_MODIFY_PHONE:
                tip = "我们保证不外传";
                break;
            case TYPE_MODIFY_WECHAT:
                tip = "填写微信号，用户在您的个人主页或通话过程中点击“解锁微信”，赠送520钻以上的礼物，即可以解锁您的微信，您将获得收益分成。";
                break;
        }
        return tip;
    }

    /**
     * 获取标题
     */
    private String getTitleByType(int type) {
        // Covers all four constants; any other value returns the empty default.
        String title = "";
        switch (type) {
            case TYPE_MODIFY_SIGNATURE:
                title = "个性签名";
                break;
            case TYPE_MODIFY_NICK:
                title = "昵称";
                break;
            case TYPE_MODIFY_PHONE:
                title = "手机号码";
                break;
            case TYPE_MODIFY_WECHAT:
                title = "微信号码";
                break;
        }
        return title;
    }
}
