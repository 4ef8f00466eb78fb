/*
 * Shows one circle post whose media is a video, plays it, lists its comments, and lets the user
 * like, comment, reply, report, chat with, follow or delete the author's post. onCreate sets up
 * the input box and the ExoUserPlayer bound to the VideoPlayerView, then starts two independent
 * Retrofit requests, setData for the post and setList for its comments, whose callbacks fill the
 * views in whatever order they arrive. The fields MSG_MODE, cite_id and article_id carry a chosen
 * reply target from a tapped comment to the publish button. otherUid and is_follow, filled by
 * setData, drive the popup built by setMorePop. The activity's lifecycle callbacks are forwarded
 * to the player.
 */
package com.obsato.tonight.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import chuangyuan.ycj.videolibrary.video.ExoUserPlayer;
import chuangyuan.ycj.videolibrary.video.VideoPlayerManager;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.bumptech.glide.Glide;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.CanelData;
import com.obsato.entity.CircleDetailsListData;
import com.obsato.entity.CirclePictureDetailsData;
import com.obsato.entity.response.FollowData;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.http.retrofit.RetrofitApi;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.adapter.EvaluateAdapter;
import com.obsato.tonight.ui.chat.ChatActivity;
import com.obsato.tonight.util.ScreenUtils;
import com.obsato.tonight.util.StatusBarUtils;
import com.obsato.tonight.util.photo.util.ToastUtil;
import com.xgr.utils.ToastUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Post screen for a single video entry, identified by the int extra "id".
 */
public class CircleVideoDetailsActivity extends BaseActivity {

    @BindView(R.id.video_player)
    VideoPlayerView simpleVideoView;
    @BindView(R.id.feed_like_num)
    TextView mFeedLikeNum;
    @BindView(R.id.feed_comment_num)
    TextView mFeedCommentNum;
    @BindView(R.id.feed_view_num)
    TextView mFeedSeeNum;
    @BindView(R.id.feed_body)
    LinearLayout mFeedBody;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.user_img)
    ImageView mUserImg;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.feed_info)
    AppCompatTextView mFeedInfo;
    @BindView(R.id.feed_time)
    TextView mFeedTime;
    @BindView(R.id.feed_like_layout)
    LinearLayout mFeedLikeLayout;
    @BindView(R.id.feed_action_layout)
    LinearLayout mFeedActionLayout;
    @BindView(R.id.edit_mask)
    View mEditMask;
    /**
     * Replaced by a fresh adapter on every setList call, so each reload swaps the whole list
     * rather than appending.
     */
    private EvaluateAdapter evaluateAdapter;

    /**
     * Built in onCreate; the lifecycle overrides below call it without a null check, so it must
     * exist once onCreate has run.
     */
    private ExoUserPlayer mManualPlayer;
    @BindView(R.id.circle_more_img)
    ImageView circle_more_img;

    /**
     * Rebuilt by setMorePop on every tap of the more button, so the popup always reflects the
     * current is_follow and otherUid.
     */
    private PopupWindow phonePopWindow;
    @BindView(R.id.btn_publish)
    Button mBtnPublish;
    @BindView(R.id.edit_tu_cao)
    AppCompatEditText mEditTuCao;
    private InputMethodManager imm;

    private final int MSG_EVALUATE = 0;
    private final int MSG_REPLY = 1;
    /**
     * Either MSG_EVALUATE or MSG_REPLY; the publish branch reads it to choose between addEvaluate
     * and addReply.
     */
    private int MSG_MODE;
    /**
     * id is the post id from the intent, or 0 when the extra is missing; cite_id and article_id
     * hold the reply target set by the comment click listeners.
     */
    private int id, cite_id, article_id;
    /**
     * Holds the like count read from getLike_num, not a yes/no flag.
     */
    private int isLike;
    private TextView pop_tv_attion, pop_email, pop_chat;
    private CheckBox pop_sms;
    private String videoUrl;
    /**
     * Set from getIs_follow() == 1 in setData and flipped by the follow and unfollow callbacks;
     * setMorePop reads it when building the popup.
     */
    private boolean is_follow;
    /**
     * Author uid of the post; stays 0 until setData succeeds, and is compared with the current uid
     * to gate delete, chat and follow.
     */
    private int otherUid;
    /**
     * Captured once so endReply can restore the hint after a reply target's nickname replaced it.
     */
    private CharSequence defaultHint;
    @BindView(R.id.location_tv)
    TextView location_tv;
    @BindView(R.id.video_player_img)
    ImageView video_player_img;
    @BindView(R.id.function_specialist_checkbox)
    CheckBox function_specialist_checkbox;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_circle_video_details);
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
    protected void onCreate(Bundle bundle) {
        // The translucent status bar is requested before super.onCreate so it applies before the
        // content view is set.
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(bundle);
        // Pads the root content by the status bar height so the layout does not draw under the now
        // translucent bar.
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        id = getIntent().getIntExtra("id", 0);
        MSG_MODE = MSG_EVALUATE;
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mEditTuCao.addTextChangedListener(new EditTextWatcher());
        defaultHint = mEditTuCao.getHint();
        // A tap on the mask drops the reply target, so the next post is a top-level comment.
        mEditMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endReply();
                hideSoftInput(mEditTuCao);
            }
        });
        // Publish starts disabled; only the text watcher turns it on once there is non-blank text.
        mBtnPublish.setClickable(false);
        mBtnPublish.setSelected(false);
        simpleVideoView.setVerticalFullScreen(true);
        mManualPlayer = new VideoPlayerManager.Builder(1, simpleVideoView).create();
        simpleVideoView.showFullscreenTempView(View.GONE);
        // setData and setList run concurrently; neither depends on the other's result.
        setData();
        setList();
    }

    /**
     * Written by the worker thread started in returnBitMap and read by setData for the player
     * preview; it stays null until a download has decoded.
     */
    Bitmap bitmap;

    /**
     * Loads the image on a background thread; the returned value is whatever
     * was loaded before, since the download finishes asynchronously.
     */
    public Bitmap returnBitMap(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL myFileUrl = null;
                try {
                    myFileUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                // A malformed URL ends the worker early and leaves bitmap unchanged.
                if (myFileUrl == null) {
                    return;
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // BitmapFactory returns null for undecodable data, which overwrites any
                    // earlier bitmap with null.
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return bitmap;
    }


    /**
     * 设置列表
     */
    private void setList() {
        // Called again after every posted comment or reply, so it must stay free of one-time setup
        // beyond the views it replaces.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        evaluateAdapter = new EvaluateAdapter(this);
        mRecyclerView.setAdapter(evaluateAdapter);
        evaluateAdapter.setOnItemListener(new EvaluateAdapter.OnItemListener() {
            @Override
            public void onItemClick(int position, CircleDetailsListData adapterData) {
                // A top-level comment tap switches to reply mode, using that comment's own id as
                // cite_id and its article_id as the target.
                MSG_MODE = MSG_REPLY;
                CircleDetailsListData.DataBean bean = adapterData.getData().get(position);
                cite_id = bean.getId();
                article_id = bean.getArticle_id();
                mEditTuCao.setHint("回复：" + bean.getNick());
                // openSofInput clears the box, so any draft typed before choosing a reply target
                // is discarded.
                openSofInput(mEditTuCao);
                // The mask is shown so a tap outside the input ends reply mode, as wired in
                // onCreate.
                mEditMask.setVisibility(View.VISIBLE);
            }

            @Override
            public void onItemChildClick(View childView, int position, CircleDetailsListData adapterData, int childItemPos) {
                MSG_MODE = MSG_REPLY;
                // Here cite_id takes the position argument, while article_id and the hint's
                // nickname come from the entry at childItemPos.
                cite_id = position;
                CircleDetailsListData.DataBean bean = adapterData.getData().get(childItemPos);
                article_id = bean.getArticle_id();
                mEditTuCao.setHint("回复：" + bean.getNick());
                openSofInput(mEditTuCao);
                mEditMask.setVisibility(View.VISIBLE);
            }
        });
        // Fetches the comment list for post id; the result replaces the adapter data.
        RetrofitApi.getInstance().getService().article_comment(UserManager.ins().getUid(), id, 0, UserManager.ins().getLoginToken()).enqueue(new Callback<CircleDetailsListData>() {

            @Override
            public void onResponse(Call<CircleDetailsListData> call, Response<CircleDetailsListData> response) {

                // A null body leaves the freshly created adapter empty, and failures are ignored
                // silently.
                if (response.body() == null) {
                    return;
                }
                evaluateAdapter.setDate(response.body());
            }

            @Override
            public void onFailure(Call<CircleDetailsListData> call, Throwable t) {
            }
        });
    }


    /**
     * 布局显示数据
     */
    private void setData() {

        RetrofitApi.getInstance().getService().article_single(UserManager.ins().getUid(), id, UserManager.ins().getLoginToken()).enqueue(new Callback<CirclePictureDetailsData>() {

            @Override
            public void onResponse(Call<CirclePictureDetailsData> call, Response<CirclePictureDetailsData> response) {
                // A null body and a body with null data are handled alike: a toast and no view
                // updates, so the player never gets a URI.
                if (response.body() == null) {
                    ToastUtil.showToast(getActivity(), "该动态已删除");
                    return;
                }
                if (response.body().getData() == null) {
                    ToastUtil.showToast(getActivity(), "该动态已删除");
                    return;
                }

                CirclePictureDetailsData.DataBean data = response.body().getData();
                mUserName.setText(data.getNick());
                mFeedTime.setText(data.getCreated_at());
                mFeedSeeNum.setText(data.getWatch_num() + "阅读");
                isLike = data.getLike_num();
                mFeedCommentNum.setText(data.getComment_num() + "");
                mFeedLikeNum.setText(isLike + "");
                mFeedInfo.setText(data.getContent() + "");
                // Whitespace-only locations count as empty and hide the label, e.g. "  " trims to
                // length 0.
                if (data.getLocation().trim().length() != 0) {
                    location_tv.setText(data.getLocation());
                    location_tv.setVisibility(View.VISIBLE);
                } else {
                    location_tv.setVisibility(View.GONE);
                }
                // The first pictures entry is taken as the video URL; an empty list makes get(0)
                // throw.
                videoUrl = data.getPictures().get(0);

                mManualPlayer.setPlayUri(videoUrl);
                // Stored as a boolean because setMorePop and the follow callbacks test and flip it
                // directly.
                if (data.getIs_follow() == 1) {
                    is_follow = true;
                } else {
                    is_follow = false;
                }
                otherUid = data.getUid();
                // Only starts the download; the next line passes the field's current value, which
                // is null on a first visit.
                returnBitMap(data.getCover_picture());
                simpleVideoView.setPreviewImage(bitmap);
                // The cover image sits over the player until tapped; placeholder and error both
                // use video_bg, so a failed load still shows a frame.
                Glide.with(getActivity()).load(data.getCover_picture())
                        .placeholder(R.drawable.video_bg)
                        .error(R.drawable.video_bg).into(video_player_img);
                GlideImageLoader.loadRoundRectImage(data.getPortrait(), 550, R.drawable.default_head, mUserImg);

                // The checkbox mirrors getIs_like, any non-zero value meaning liked.
                if (data.getIs_like() == 0) {
                    function_specialist_checkbox.setChecked(false);
                } else {
                    function_specialist_checkbox.setChecked(true);
                }
                // A CheckBox flips its own checked state before this listener runs, so the UI
                // changes first and the callbacks undo it with toggle() when the server does not
                // confirm. Example: tapping an unchecked box checks it; if the call fails,
                // onFailure toggles it back to unchecked.
                function_specialist_checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The same add_circle_like call is sent for liking and unliking; the
                        // server decides the new state and count.
                        RetrofitApi.getInstance().getService().add_circle_like(UserManager.ins().getUid(), id, UserManager.ins().getLoginToken()).enqueue(new Callback<CanelData>() {

                            @Override
                            public void onResponse(Call<CanelData> call, Response<CanelData> response) {
                                if (response.body() == null) {
                                    function_specialist_checkbox.toggle();
                                    return;
                                }
                                if (response.body().getCode() == 0) {
                                    // The count comes from the server's reply rather than being
                                    // incremented locally.
                                    mFeedLikeNum.setText(response.body().getData().getLike_num() + "");
                                } else {
                                    function_specialist_checkbox.toggle();
                                }
                                // The server message is toasted for both success and error codes;
                                // a null body shows nothing.
                                ToastUtil.showToast(getActivity(), response.body().getMsg());
                            }

                            @Override
                            public void onFailure(Call<CanelData> call, Throwable t) {
                                function_specialist_checkbox.toggle();
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(Call<CirclePictureDetailsData> call, Throwable t) {
                Log.i("whz", "onFailure: " + t);
                ToastUtil.showToast(getActivity(), "网络连接失败，请检查网络");
            }
        });

    }

    /**
     * Bound through ButterKnife to publish, more, avatar and cover clicks.
     */
    @Override
    @OnClick({R.id.btn_publish, R.id.circle_more_img, R.id.user_img, R.id.video_player_img})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_publish: {
                // The watcher keeps publish disabled for blank text, so content here is normally
                // non-empty after trimming.
                String content = mEditTuCao.getText().toString().trim();
                switch (MSG_MODE) {
                    case MSG_EVALUATE:
                        // A top-level comment is sent with 0 as the cite id.
                        addEvaluate(UserManager.ins().getUid(), id, 0, content, UserManager.ins().getLoginToken());
                        hideSoftInput(mEditTuCao);
                        break;
                    case MSG_REPLY:
                        // A reply uses the target captured by the comment click listeners, not the
                        // post id field.
                        addReply(UserManager.ins().getUid(), article_id, cite_id, content, UserManager.ins().getLoginToken());
                        hideSoftInput(mEditTuCao);
                        break;
                    default:
                        break;

                }
            }
            break;
            case R.id.circle_more_img:
                // The popup is rebuilt on each tap so its follow label and delete option match
                // current state.
                setMorePop();
                phonePopWindow.showAtLocation(circle_more_img, Gravity.BOTTOM, 10, 0);
                break;
            case R.id.user_img:
                AnchorEntity anchorEntity = new AnchorEntity();
                anchorEntity.setUid(otherUid);
                UserDetailActivity.start(getActivity(), anchorEntity);
                // The post screen closes after opening the author's profile.
                CircleVideoDetailsActivity.this.finish();
                break;
            case R.id.video_player_img:
                // Hiding the cover overlay first exposes the player view before playback starts.
                video_player_img.setVisibility(View.GONE);
                if (mManualPlayer != null) {
                    mManualPlayer.startPlayer();
                }
                break;
        }
    }

    /**
     * Keeps publish enabled and selected only while the trimmed text is non-empty; clearing the
     * box, as a successful post does, disables it again.
     */
    private class EditTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the EditText directly rather than s; both hold the same text at this point.
            boolean isClick = mEditTuCao.getText().toString().trim().length() > 0;
            mBtnPublish.setClickable(isClick);
            mBtnPublish.setSelected(isClick);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * Any non-null response body reloads the comments, whatever its code. Code 0 also clears the
     * box (clearing fires the watcher, which disables publish again) and ends reply mode.
     */
    private void addReply(int uid, int aid, int to_cite_id, String content, String token) {
        RetrofitApi.getInstance().getService().add_comment(uid, aid, content, to_cite_id, token).enqueue(new Callback<CanelData>() {

            @Override
            public void onResponse(Call<CanelData> call, Response<CanelData> response) {
                if (response.body() == null) {
                    ToastUtil.showToast(getActivity(), "网络错误(" + response.code() + ")");
                    return;
                }
                if (response.body().getCode() == 0) {
                    mEditTuCao.setText(null);
                    endReply();
                } else {
                    ToastUtil.showToast(getActivity(), response.body().getMsg());
                }
                setList();
            }

            @Override
            public void onFailure(Call<CanelData> call, Throwable t) {
                ToastUtil.showToast(getActivity(), "网络连接失败，请检查网络");
            }
        });
    }

    /**
     * 添加评论
     */
    public void addEvaluate(int uid, int aid, int to_cite_id, String content, String token) {
        // Unlike addReply it does not call endReply, since top-level mode needs no reset; any
        // non-null body still reloads the list.
        RetrofitApi.getInstance().getService().add_comment(uid, aid, content, to_cite_id, token).enqueue(new Callback<CanelData>() {

            @Override
            public void onResponse(Call<CanelData> call, Response<CanelData> response) {
                if (response.body() == null) {
                    ToastUtil.showToast(getActivity(), "网络错误(" + response.code() + ")");
                    return;
                }
                if (response.body().getCode() == 0) {
                    mEditTuCao.setText(null);
                } else {
                    ToastUtil.showToast(getActivity(), response.body().getMsg());
                }
                setList();
            }

            @Override
            public void onFailure(Call<CanelData> call, Throwable t) {
                ToastUtil.showToast(getActivity(), "网络连接失败，请检查网络");
            }
        });
    }


    /**
     * Called from the mask tap and after a successful reply; cite_id and article_id are left as
     * they are and overwritten by the next comment tap.
     */
    private void endReply() {
        MSG_MODE = MSG_EVALUATE;
        mEditTuCao.setHint(defaultHint);
        mEditMask.setVisibility(View.GONE);
    }

    public void hideSoftInput(EditText editText) {
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Clears the text, focuses the box, then toggleSoftInput flips the keyboard state, which shows
     * it when it is hidden.
     */
    public void openSofInput(EditText editText) {
        editText.setText(null);
        editText.requestFocus();
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    @Override
    protected void updateUI() {

    }


    /**
     * Builds a new popup each time; delete is made visible only when the current uid equals
     * otherUid, otherwise it keeps the layout's visibility.
     */
    private void setMorePop() {
        View view = LayoutInflater.from(this).inflate(R.layout.cire_more_popwindow, null);

        phonePopWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        phonePopWindow.setContentView(view);
        pop_chat = view.findViewById(R.id.pop_tv_phone);
        pop_email = view.findViewById(R.id.pop_tv_email);
        pop_tv_attion = view.findViewById(R.id.pop_tv_attion);
        TextView pop_tv_delect = view.findViewById(R.id.pop_tv_delect);
        if (UserManager.ins().getUid() == otherUid) {
            pop_tv_delect.setVisibility(View.VISIBLE);
        }
        pop_tv_delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Note the argument order here: uid, token, then post id.
                RetrofitApi.getInstance().getService().del_article(UserManager.ins().getUid(), UserManager.ins().getLoginToken(), id).enqueue(new Callback<CanelData>() {

                    @Override
                    public void onResponse(Call<CanelData> call, Response<CanelData> response) {
                        if (response.body() == null) {
                            return;
                        }
                        // On success a "com.obsato.tonight.pull" broadcast is sent before
                        // finishing, so receivers can refresh.
                        if (response.body().getCode() == 0) {
                            ToastUtil.showToast(getActivity(), response.body().getMsg());
                            phonePopWindow.dismiss();
                            // The broadcast is sent before finish so it goes out while the
                            // activity is still alive.
                            Intent intent = new Intent("com.obsato.tonight.pull");
                            sendBroadcast(intent);
                            CircleVideoDetailsActivity.this.finish();
                        } else {
                            ToastUtil.showToast(getActivity(), response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<CanelData> call, Throwable t) {
                    }
                });
            }
        });

        pop_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the report screen for this post id with type 2.
                Intent intent = new Intent(CircleVideoDetailsActivity.this, ReportActivity.class);
                intent.putExtra("article_id", id);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });

        pop_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chatting is refused when the viewer is the post's author.
                if (UserManager.ins().getUid() == otherUid) {
                    ToastUtil.showToast(getActivity(), "无法与自己通话");
                } else {
                    Log.i("whz", "onClick: 123");
                    ChatActivity.startC2CChat(getActivity(), otherUid + "");
                }

            }
        });
        pop_sms = view.findViewById(R.id.pop_tv_sms);

        // Checkbox and label reflect is_follow at the moment the popup is built.
        if (is_follow){
            pop_sms.setChecked(true);
            pop_tv_attion.setText("已关注");
        }else {
            pop_sms.setChecked(false);
            pop_tv_attion.setText("关注");
        }
        // The checkbox has already flipped itself when this runs; on success the callbacks set it
        // explicitly to the passed flag, false after unfollow and true after follow.
        pop_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (UserManager.ins().getUid() == otherUid){
                    ToastUtil.showToast(getActivity(),"对不起自己无法关注自己");
                }else if (is_follow){
                    unFollowUser(false);
                }else {
                    followUser(true);
                }
            }
        });

        phonePopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        phonePopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        phonePopWindow.setFocusable(true); // 聚焦
        phonePopWindow.setOutsideTouchable(true);// 点击空白的地方 popwindow消失
        // Dims the whole window to 0.65 alpha while the popup is open; the dismiss listener
        // restores full opacity.
        final WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.65f;
        getActivity().getWindow().setAttributes(params);
        phonePopWindow.setBackgroundDrawable(getResources().getDrawable(R.color.white));//设置背景
        phonePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });

    }

    /**
     * 取消关注用户
     */
    private void unFollowUser(final boolean b) {
        // The call is run through the server and scheduler transformers and bound to the activity
        // lifecycle; a loading dialog shows from onStart until onCompleted or onError.
        Api.sDefaultService.unFollow(HttpParams.getFollowParams(UserManager.ins().getUid(), otherUid)).compose(Transformer.<FollowData>serverTransformer()).compose(Transformer.<FollowData>switchSchedulers()).compose(bindToLifecycle()).subscribe(new RxSubscriber<FollowData>() {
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
            }

            @Override
            public void onNext(FollowData followUserEntity) {
                super.onNext(followUserEntity);
                ToastUtils.showLongToast(getActivity(), "取消关注成功");
                // On success is_follow, the checkbox (set to b) and the label are updated together
                // so the next popup build agrees.
                is_follow=false;
                pop_sms.setChecked(b);
                pop_tv_attion.setText("关注");
            }
        });
    }

    /**
     * 关注用户
     */
    private void followUser(final boolean b) {
        // Mirrors unFollowUser with the follow endpoint; b is the checked state applied on
        // success.
        Api.sDefaultService.follow(HttpParams.getFollowParams(UserManager.ins().getUid(), otherUid)).compose(Transformer.<FollowData>serverTransformer()).compose(Transformer.<FollowData>switchSchedulers()).compose(bindToLifecycle()).subscribe(new RxSubscriber<FollowData>() {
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
            }

            @Override
            public void onNext(FollowData followUserEntity) {
                super.onNext(followUserEntity);
                ToastUtils.showLongToast(getActivity(), "关注成功");
                is_follow=true;
                pop_sms.setChecked(b);
                pop_tv_attion.setText("已关注");
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Forwards resume so the player can restore playback.
        mManualPlayer.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        // Forwards pause so the player stops while the screen is hidden.
        mManualPlayer.onPause();
    }


    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy tears down the activity.
        mManualPlayer.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Forwarded first so the player can adjust its layout before the activity handles the
        // change.
        mManualPlayer.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // The activity finishes, and the player is destroyed, only when the player's onBackPressed
        // returns true; otherwise the press does nothing more, since super.onBackPressed is never
        // called.
        if (mManualPlayer.onBackPressed()) {
            ActivityCompat.finishAfterTransition(this);
            mManualPlayer.onDestroy();
        }

    }
}
