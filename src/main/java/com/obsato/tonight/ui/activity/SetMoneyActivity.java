/*
 * Lets the user view and change the prices for voice and video calls. During setup it fetches the
 * current prices from the server into two text fields and wires the submit button. Submit checks
 * that both fields are filled, parses them as integers and posts them back, and closes the screen
 * when the server answers with code 0. SetMoneyActivity_ViewBinding must have filled the view
 * fields before findViews uses them.
 */
package com.obsato.tonight.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.widget.NavigationBar;
import com.obsato.entity.CanelData;
import com.obsato.entity.response.SetMoneyData;
import com.obsato.tonight.R;
import com.obsato.tonight.http.retrofit.RetrofitApi;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.util.ScreenUtils;
import com.obsato.tonight.util.StatusBarUtils;
import com.obsato.tonight.util.photo.util.ToastUtil;
import com.xgr.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetMoneyActivity extends BaseActivity {

    @BindView(R.id.nbModify)
    NavigationBar nbModify;
    @BindView(R.id.etContentVoice)
    EditText etContentVoice;
    @BindView(R.id.etContentVideo)
    EditText etContentVideo;
    @BindView(R.id.submitModify)
    Button submitModify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_set_money);

    }

    @Override
    protected void findViews() {
        // The load is asynchronous. Until it returns, the fields keep whatever the layout holds,
        // and a submit in that window sends those values.
        RetrofitApi.getInstance().getService().price_list(UserManager.ins().getUid(), UserManager.ins().getLoginToken()).enqueue(new Callback<SetMoneyData>() {
            @Override
            public void onResponse(Call<SetMoneyData> call, Response<SetMoneyData> response) {
                if (response.body() == null) return;
                if (response.body().getCode() == 0) {
                    SetMoneyData.DataBean data = response.body().getData();

                    // audio_price fills the voice field and price fills the video field.
                    // Concatenating an empty string turns each value into text, so 30 becomes
                    // "30".
                    etContentVoice.setText(data.getAudio_price() + "");
                    etContentVideo.setText(data.getPrice() + "");
                }
                // The server message is toasted for every non-null body, including successful
                // loads.
                ToastUtil.showToast(getActivity(), response.body().getMsg());
            }

            @Override
            public void onFailure(Call<SetMoneyData> call, Throwable t) {
                ToastUtils.showLongToast(SetMoneyActivity.this,"网络连接失败，请检查网络");
            }
        });

        submitModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The voice field is checked first, then the video field. Each check stops at the
                // first empty value and shows its own prompt.
                if (TextUtils.isEmpty(etContentVoice.getText().toString())){
                    ToastUtils.showLongToast(SetMoneyActivity.this,"请输入语音通话价格");
                    return;
                }
                if (TextUtils.isEmpty(etContentVideo.getText().toString())){
                    ToastUtils.showLongToast(SetMoneyActivity.this,"请输入视频通话价格");
                    return;
                }
                // Both fields must hold text that Integer.parseInt accepts. Text such as "12a" or
                // a number beyond the int range throws NumberFormatException at this point.
                int videoPrice = Integer.parseInt(etContentVideo.getText().toString());
                int voicePrice = Integer.parseInt(etContentVoice.getText().toString());
                // The request takes its arguments as uid, token, video price, voice price, so the
                // video value comes before the voice value.
                RetrofitApi.getInstance().getService().price_update(UserManager.ins().getUid(), UserManager.ins().getLoginToken(),videoPrice,voicePrice).enqueue(new Callback<CanelData>() {
                    @Override
                    public void onResponse(Call<CanelData> call, Response<CanelData> response) {
                        // A null body ends the callback without a message. Code 0 toasts and
                        // closes the screen. Any other code toasts the server message and keeps
                        // the fields for another try.
                        if (response.body() == null) return;
                        if (response.body().getCode() == 0) {
                            ToastUtil.showToast(getActivity(), response.body().getMsg());
                            finish();
                        } else {
                            ToastUtil.showToast(getActivity(), response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<CanelData> call, Throwable t) {
                        ToastUtils.showLongToast(SetMoneyActivity.this,"网络连接失败，请检查网络");
                    }
                });
            }
        });
    }


    @Override
    protected void setListener() {

    }

    @Override
    protected void updateUI() {

    }

    @Override
    protected void onViewClick(View view) {

    }
}
