/*
 * Shows a paged feed of circle posts in an XRecyclerView backed by CircleAdapter, fetched through
 * the Retrofit seekInformation call with the user id, a page number, a page size of 10 and the
 * login token. setData and onRefresh replace the list with a page, and onLoadMore appends the next
 * page, rolling mPage back when a request yields nothing. A broadcast with action
 * "com.obsato.tonight.pull" reloads page 1. The phonePopWindow field is shared by the publish
 * drop-down and the per-post "more" sheet; each one is rebuilt on every open, dims the activity
 * window to 0.65 alpha and restores 1.0 when dismissed. The follow state handed over by the
 * adapter lives in is_follow and is updated by the follow and unfollow Rx calls.
 */
package com.obsato.tonight.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.prinetix.lib.fragment.BaseFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.obsato.entity.CanelData;
import com.obsato.entity.CircleListData;
import com.obsato.entity.response.FollowData;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.http.retrofit.RetrofitApi;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.activity.CirclePictureDetailsActivity;
import com.obsato.tonight.ui.activity.CircleVideoDetailsActivity;
import com.obsato.tonight.ui.activity.PubTextActivity;
import com.obsato.tonight.ui.activity.PubVideoActivity;
import com.obsato.tonight.ui.activity.ReportActivity;
import com.obsato.tonight.ui.adapter.CircleAdapter;
import com.obsato.tonight.ui.chat.ChatActivity;
import com.obsato.tonight.util.photo.photo.PhotoBrowser;
import com.obsato.tonight.util.photo.util.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.xgr.utils.ToastUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** 动态页面 */
public class CircleFragment extends BaseFragment implements View.OnClickListener,
        CircleAdapter.ShareAdapterCallback, XRecyclerView.LoadingListener {

    /**
     * Bound by CircleFragment_ViewBinding; setPop makes a tap on it open the publish popup.
     */
    @BindView(R.id.circle_pub)
    TextView circlePub;

    /**
     * Holds whichever popup was built last, either the publish menu from initPopup or the more
     * sheet from setMorePop, so any dismiss through this field acts on that latest instance.
     */
    private PopupWindow phonePopWindow;
    private TextView pubText;
    private TextView pubVideo;
    /**
     * Registered on the activity in setListenter and unregistered and cleared in onDestroyView.
     */
    private CirclePull circlePull;

    @BindView(R.id.circle_rv)
    XRecyclerView mRecyclerView;

    private CircleAdapter circleAdapter;

    /**
     * Last page shown in the list. onLoadMore advances it before sending a request, and setData
     * and onRefresh set it only after a non-null body.
     */
    private int mPage = 1;
    /**
     * Page size sent with every seekInformation request.
     */
    private int mCount = 10;

    @BindView(R.id.no_network_view)
    RelativeLayout no_network_view;
    @BindView(R.id.not_work_bt)
    Button not_work_bt;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_circle;
    }

    @Override
    protected void findViews(View view) {
        //顶部弹窗
        setPop(view);
    }

    /**
     * Shows the loading dialog and requests one page. A non-null body replaces the adapter's
     * contents and records the page. A null body or a failure only dismisses the dialog, so the
     * list and mPage stay as they were. The callback uses circleAdapter, which setListenter
     * creates.
     */
    private void setData(int page) {
        showLoadingDialog();
        RetrofitApi.getInstance().getService().seekInformation(UserManager.ins().getUid(), page
                , mCount, UserManager.ins().getLoginToken())
                .enqueue(new Callback<CircleListData>() {
                    @Override
                    public void onResponse(Call<CircleListData> call, Response<CircleListData> response) {
                        dismissLoadingDialog();
                        // Retrofit returns a null body for non-2xx responses, so this also covers
                        // server errors.
                        if (response.body() == null) {
                            return;
                        }
                        circleAdapter.setData(response.body());
                        // Recorded only on success, so the next onLoadMore asks for page + 1 of
                        // what is actually shown.
                        mPage = page;
                    }

                    @Override
                    public void onFailure(Call<CircleListData> call, Throwable t) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * view is the fragment root and is used to look up the anchor when the popup is shown.
     */
    private void setPop(View view) {
        circlePub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds phonePopWindow, its click listeners and the window dimming before each
                // show.
                initPopup();
                if (!phonePopWindow.isShowing()) {
                    // Drops below circle_pub, shifted 10 px left, with no vertical offset and
                    // gravity 0.
                    phonePopWindow.showAsDropDown(view.findViewById(R.id.circle_pub), -10, 0, 0);
                } else {
                    phonePopWindow.dismiss();
                }
            }
        });

    }

    /**
     * Inflates circle_popwindow and routes pub_text and pub_video taps to this fragment's onClick.
     * The popup is sized to a third of the screen width minus 30 px. The activity window is dimmed
     * now, and the dismiss listener undoes the dimming.
     */
    public void initPopup() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.circle_popwindow, null);

        phonePopWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager
                .LayoutParams.WRAP_CONTENT);
        phonePopWindow.setContentView(view);
        // 导入布局
        pubText = view.findViewById(R.id.pub_text);
        pubVideo = view.findViewById(R.id.pub_video);


        pubText.setOnClickListener(this);
        pubVideo.setOnClickListener(this);

        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        int weight = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // 设置好参数之后再show

        phonePopWindow.setContentView(view);//自定义view
        // For example, a 1080 px wide display gives 1080 / 3 - 30 = 330 px.
        phonePopWindow.setWidth(weight / 3 - 30);//宽度
        phonePopWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);//高度
        phonePopWindow.setFocusable(true);//可聚焦
        phonePopWindow.setOutsideTouchable(true);//外部点击消失
        phonePopWindow.update();  // 刷新状态
        // This transparent background is replaced at the later setBackgroundDrawable call with
        // circle_publish, which is the one in effect.
        ColorDrawable dw = new ColorDrawable(0x00);//背景透明
        phonePopWindow.setBackgroundDrawable(dw);
        phonePopWindow.setAnimationStyle(R.style.PopupAnimation);
        phonePopWindow.setFocusable(true);
        phonePopWindow.setOutsideTouchable(true);
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // Dims the whole activity behind the popup. It is applied while the popup is being built,
        // before it is shown.
        params.alpha = 0.65f;
        getActivity().getWindow().setAttributes(params);
        Drawable drawable = getResources().getDrawable(R.drawable.circle_publish);
        phonePopWindow.setBackgroundDrawable(drawable);

        // Restores full opacity on every dismissal, including the outside touches enabled above.
        phonePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1.0f;
                getActivity().getWindow().setAttributes(params);
            }
        });
    }

    @Override
    protected void getData() {

    }

    /**
     * Creates the adapter with this fragment as its callback for picture, video, photo and more
     * taps. It also makes this fragment the refresh and load-more listener and registers the
     * reload receiver.
     */
    @Override
    protected void setListenter() {
        circleAdapter = new CircleAdapter(getContext(), this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(circleAdapter);
        mRecyclerView.setLoadingListener(this);

        //广播上传信号后接响应
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.obsato.tonight.pull");
        circlePull = new CirclePull();
        // The receiver is registered on the activity, so it must be unregistered on the same
        // activity, which onDestroyView does.
        getActivity().registerReceiver(circlePull, intentFilter);
    }

    @Override
    public void onDestroyView() {
        // The null check and the reset keep unregisterReceiver from running twice, since it throws
        // IllegalArgumentException for a receiver that is not registered.
        if (circlePull != null) {
            getActivity().unregisterReceiver(circlePull);
            circlePull = null;
        }
        super.onDestroyView();
    }

    /**
     * Chooses between the list and the offline view. With a connection it loads page 1. Without
     * one, the retry button leads back here through onClick, so each tap re-checks connectivity.
     */
    @Override
    protected void initViews() {
        if (isNetworkAvailable()) {
            mRecyclerView.setVisibility(View.VISIBLE);
            no_network_view.setVisibility(View.GONE);
            setData(1);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            no_network_view.setVisibility(View.VISIBLE);
            not_work_bt.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // pub_text and pub_video come from the publish popup, and not_work_bt comes from the
        // offline view.
        switch (view.getId()) {
            case R.id.pub_text:
                startActivity(new Intent(getActivity(), PubTextActivity.class));
                // Dismissing after the launch also fires the dismiss listener, which restores the
                // window alpha.
                phonePopWindow.dismiss();
                break;
            case R.id.pub_video:
                startActivity(new Intent(getActivity(), PubVideoActivity.class));
                phonePopWindow.dismiss();
                break;
            case R.id.not_work_bt:
                initViews();
                break;
        }
    }

    @Override
    public void onPictureClick(int id) {
        //跳转到图片详情页
        Intent intent = new Intent(getActivity(), CirclePictureDetailsActivity.class);
        // The detail screen receives the post id as the int extra "id".
        intent.putExtra("id", id);
        startActivity(intent);
    }

    @Override
    public void onVideoPlayClick(int id) {
        //跳转到视频详情页
        Intent intent = new Intent(getActivity(), CircleVideoDetailsActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * Stores the post id, the author's uid and the follow state in fields before setMorePop reads
     * them. A followState of 1 counts as followed and any other value as not followed. The sheet
     * is then shown at the bottom of the window that holds view, 10 px in from the side.
     */
    @Override
    public void onMoreClick(int id, View view, int otherId, int followState) {
        listId = id;
        otherUid = otherId;
        if (followState == 1) {
            is_follow = true;
        } else {
            is_follow = false;
        }
        setMorePop();
        phonePopWindow.showAtLocation(view, Gravity.BOTTOM, 10, 0);
    }

    /**
     * Kept as fields so the follow and unfollow callbacks can update the open sheet's checkbox and
     * label.
     */
    private CheckBox pop_sms;
    private TextView pop_tv_attion;

    /**
     * Author of the post whose sheet was last opened; it is compared with the current user's uid.
     */
    private int otherUid;
    private boolean is_follow;
    private TextView pop_chat;
    private TextView pop_email;

    /**
     * Id of the post whose sheet was last opened; it is used for deletion and reporting.
     */
    private int listId;

    /**
     * Builds the cire_more_popwindow sheet with delete, report, chat and follow actions. It relies
     * on listId, otherUid and is_follow having been set by onMoreClick first.
     */
    private void setMorePop() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.cire_more_popwindow, null);
        phonePopWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager
                .LayoutParams.WRAP_CONTENT);
        phonePopWindow.setContentView(view);//自定义view
        // 导入布局
        pop_chat = (TextView) view.findViewById(R.id.pop_tv_phone);
        pop_email = (TextView) view.findViewById(R.id.pop_tv_email);
        pop_tv_attion = view.findViewById(R.id.pop_tv_attion);
        TextView delect = view.findViewById(R.id.pop_tv_delect);
        // Delete is made visible only when the current user wrote the post; otherwise its
        // visibility comes from the layout.
        if (UserManager.ins().getUid() == otherUid) {
            delect.setVisibility(View.VISIBLE);
        }
        delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the user id, the token and listId. Code 0 reloads page 1 so the post
                // disappears, shows the server message and closes the sheet. Any other code shows
                // the message and leaves the sheet open. A null body or a network failure does
                // nothing.
                RetrofitApi.getInstance().getService().del_article(UserManager.ins().getUid(), UserManager.ins().getLoginToken(), listId).enqueue(new Callback<CanelData>() {
                    @Override
                    public void onResponse(Call<CanelData> call, Response<CanelData> response) {
                        if (response.body() == null) {
                            return;
                        }
                        if(response.body().getCode() == 0) {
                            setData(1);
                            ToastUtil.showToast(getActivity(), response.body().getMsg());
                            phonePopWindow.dismiss();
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
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ReportActivity.class);
                // Opens the report screen with the post id and a type of 2.
                intent.putExtra("article_id", listId);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });

        pop_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserManager.ins().getUid() == otherUid) {
                    ToastUtil.showToast(getActivity(), "无法与自己通话");
                } else {
                    // The author's uid, converted to a string, identifies the chat partner.
                    ChatActivity.startC2CChat(getActivity(), otherUid + "");
                }
            }
        });

        pop_sms = view.findViewById(R.id.pop_tv_sms);
        // The checkbox and label show the follow state as it was when the sheet opened.
        if (is_follow) {
            pop_sms.setChecked(true);
            pop_tv_attion.setText("已关注");
        } else {
            pop_sms.setChecked(false);
            pop_tv_attion.setText("关注");
        }
        pop_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserManager.ins().getUid() == otherUid) {
                    ToastUtil.showToast(getActivity(), "对不起自己无法关注自己");
                } else {
                    // The argument becomes the checkbox state after success: false after an
                    // unfollow and true after a follow.
                    if (is_follow) {
                        unFollowUser(false);
                    } else {
                        followUser(true);
                    }
                }
            }
        });

        phonePopWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        phonePopWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        phonePopWindow.setFocusable(true);
        phonePopWindow.setOutsideTouchable(true);

        // Same dimming as the publish popup; the dismiss listener below restores it.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.65f;
        getActivity().getWindow().setAttributes(params);

        Drawable drawable = getResources().getDrawable(R.color.white);
        phonePopWindow.setBackgroundDrawable(drawable);
        phonePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1.0f;
                getActivity().getWindow().setAttributes(params);
            }
        });

    }

    @Override
    public void onPhotoClick(ArrayList<String> groupUrls, int position) {
        // Opens the photo viewer on the group's URLs, starting at the tapped position.
        PhotoBrowser.builder()
                .setPhotos(groupUrls)
                .setCurrentItem(position)
                .start(requireActivity());
    }

    /**
     * Returns true as soon as any network from getAllNetworkInfo reports itself connected. It
     * returns false when ConnectivityManager is null, when the array is null, or when no entry is
     * connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
        } else {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 取消关注
     */
    private void unFollowUser(final boolean is) {
        // Both server calls are composed through the library transformers and bound to the
        // fragment's lifecycle. A loading dialog covers the request from start until completion or
        // error. onNext updates is_follow and the open sheet.
        Api.sDefaultService.unFollow(HttpParams.getFollowParams(UserManager.ins().getUid(), otherUid))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<FollowData>() {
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
                    public void onNext(FollowData followData) {
                        super.onNext(followData);
                        ToastUtils.showLongToast(getActivity(), "取消关注成功");
                        // Flipping is_follow makes the next checkbox tap send a follow instead.
                        is_follow = false;
                        pop_sms.setChecked(is);
                        pop_tv_attion.setText("关注");
                    }
                });
    }

    /**
     * 关注
     */
    private void followUser(final boolean is) {
        // Mirror of unFollowUser; on success it marks the author as followed and relabels the
        // sheet.
        Api.sDefaultService.follow(HttpParams.getFollowParams(UserManager.ins().getUid(), otherUid))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<FollowData>() {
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
                    public void onNext(FollowData followData) {
                        super.onNext(followData);

                        ToastUtils.showLongToast(getActivity(), "关注成功");
                        // Setting is_follow here makes the next tap on the checkbox send an
                        // unfollow.
                        is_follow = true;
                        pop_sms.setChecked(is);
                        pop_tv_attion.setText("已关注");
                    }
                });
    }

    /**
     * Registered only for the pull action; any matching broadcast reloads page 1 through setData.
     */
    public class CirclePull extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            setData(1);
        }
    }

    /**
     * Called on pull-to-refresh. It calls refreshComplete on every path so the header spinner
     * stops, and replaces the list only when a body arrives.
     */
    @Override
    public void onRefresh() {
        // Refresh always asks for page 1. mPage is reset only after a non-null body.
        RetrofitApi.getInstance().getService().seekInformation(UserManager.ins().getUid(), 1
                , mCount, UserManager.ins().getLoginToken())
                .enqueue(new Callback<CircleListData>() {
                    @Override
                    public void onResponse(Call<CircleListData> call, Response<CircleListData> response) {
                        if (response.body() == null) {
                            mRecyclerView.refreshComplete();
                            return;
                        }
                        circleAdapter.setData(response.body());
                        dismissLoadingDialog();
                        // The toast appears on every successful refresh, whether or not the
                        // content changed.
                        ToastUtils.showShortToast(getContext(), "已经是最新了");
                        mRecyclerView.refreshComplete();
                        mPage = 1;
                    }

                    @Override
                    public void onFailure(Call<CircleListData> call, Throwable t) {
                        dismissLoadingDialog();
                        mRecyclerView.refreshComplete();
                    }
                });
    }

    /**
     * Pre-increments mPage before the request. With mPage at 1, it asks for page 2. Success
     * appends and keeps 2, while a null body or a failure sets it back to 1, so the next attempt
     * asks for page 2 again.
     */
    @Override
    public void onLoadMore() {
        RetrofitApi.getInstance().getService().seekInformation(UserManager.ins().getUid(), ++mPage
                , mCount, UserManager.ins().getLoginToken())
                .enqueue(new Callback<CircleListData>() {
                    @Override
                    public void onResponse(Call<CircleListData> call, Response<CircleListData> response) {
                        if (response.body() == null) {
                            mPage--;
                            mRecyclerView.loadMoreComplete();
                            return;
                        }
                        // Appends to the current list instead of replacing it, unlike setData and
                        // onRefresh.
                        circleAdapter.addData(response.body());
                        dismissLoadingDialog();
                        mRecyclerView.loadMoreComplete();
                    }

                    @Override
                    public void onFailure(Call<CircleListData> call, Throwable t) {
                        dismissLoadingDialog();
                        mPage--;
                        mRecyclerView.loadMoreComplete();
                    }
                });
    }
}
