/*
 * Shows a waiting screen with a playing video, waits a random 4 to 7 seconds on a background
 * thread, then asks the server for a match for the logged-in user. A successful reply is turned
 * into an AnchorEntity, and a video call is started with it. An error message or a network failure
 * is shown as a toast and closes the screen. The exit button closes the screen, and the finishing
 * checks keep a closed screen from requesting a match or acting on one.
 */
package com.obsato.tonight.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinetix.lib.activity.BaseActivity;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.MatchingData;
import com.obsato.tonight.R;
import com.obsato.tonight.http.retrofit.RetrofitApi;
import com.obsato.tonight.manager.CallManager;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.view.SimpleVideoView;
import com.obsato.tonight.util.photo.util.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchingActivity extends BaseActivity {
    @BindView(R.id.spvVideo)
    SimpleVideoView spvVideo;
    @BindView(R.id.match_tv)
    TextView match_tv;
    @BindView(R.id.out_matching)
    TextView out_matching;
    /**
     * end and start bound the wait in milliseconds, and both are inclusive.
     */
    int end = 7000;  //最大
    int start = 4000; //最小
    int number;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_matching);

    }

    @Override
    protected void findViews() {
        // Truncating to int gives a whole number from 4000 to 7000: a random value of 0.5 gives
        // 0.5 * 3001 + 4000 = 5500.5, so the wait is 5500 ms.
        number = (int) (Math.random() * (end - start + 1) + start);
        spvVideo.playWithUrl("https://media.example/video/matching.mp4");
        setVideo();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void updateUI() {

    }

    private void setVideo() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // The wait runs off the main thread so the video keeps playing; Retrofit
                    // delivers the callbacks below on the main thread, where toasts and finish are
                    // allowed.
                    sleep(number);
                    // A screen left during the wait asks for no match.
                    if (isFinishing()) return;
                    RetrofitApi.getInstance().getService().matching(UserManager.ins().getUid(), UserManager.ins().getLoginToken()).enqueue(new Callback<MatchingData>() {
                        @Override
                        public void onResponse(Call<MatchingData> call, Response<MatchingData> response) {
                            // With no body, or once the screen is left, the callback ends.
                            if (response.body() == null || isFinishing()) return;
                            // Code 0 means a match, and the reply's fields are copied into an
                            // AnchorEntity for the call.
                            if (response.body().getCode() == 0) {
                                AnchorEntity anchor = new AnchorEntity();
                                MatchingData.DataBean data = response.body().getData();
                                anchor.setUid(data.getUid());
                                anchor.setNick(data.getNick());
                                anchor.setImages(data.getImages());
                                anchor.setVideo(data.getVideo());
                                anchor.setVideo_cover(data.getVideo_cover());
                                anchor.setPortrait(data.getPortrait());
                                anchor.setUser_type(data.getUser_type());
                                anchor.setWechat(data.getWechat());
                                CallManager.beginVideoCall(MatchingActivity.this, null, anchor, 1, "", 1);
                            } else {
                                // A blank message shows nothing and leaves the screen open.
                                if (response.body().getMsg().trim().length() != 0) {
                                    ToastUtil.showToast(mContext, response.body().getMsg());
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<MatchingData> call, Throwable t) {
                            ToastUtil.showToast(mContext, "网络连接失败，请检查网络");
                            finish();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Playback follows the activity's pause and resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        spvVideo.onPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        spvVideo.onResume();
    }

    @OnClick({R.id.out_matching})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.out_matching:
                finish();
                break;
        }
    }

    @Override
    protected void onViewClick(View v) {

    }
}
