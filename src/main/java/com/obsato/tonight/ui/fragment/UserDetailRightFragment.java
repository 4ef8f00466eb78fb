/*
 * Shows one user's profile as a pull-to-refresh list of comments under a tall header. The header
 * holds cover images, profile fields, a gift ranking, an intimacy ranking and a paid contact
 * field. The AnchorEntity comes in through newInstance arguments and is restored in onCreate. It
 * feeds setupHeaderView and every request keyed by its uid. getData needs the header views that
 * initViews binds through findViewInHeader, so it must run after initViews. The base class's
 * refresh and load-more cycle calls doRefresh and doLoadMore with its page counter. followUser and
 * unFollowUser change the shared entity in place, so the follow label and follower count follow
 * the last successful server answer.
 */
package com.obsato.tonight.ui.fragment;

import android.animation.ArgbEvaluator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.PTRListFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.google.gson.Gson;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.CanelData;
import com.obsato.entity.CommentEntity;
import com.obsato.entity.CommentTag;
import com.obsato.entity.CommonListInfoModel;
import com.obsato.entity.RankData;
import com.obsato.entity.response.FollowData;
import com.obsato.entity.response.GiftRankResponse;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.http.retrofit.RetrofitApi;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.activity.GiftActivity;
import com.obsato.tonight.ui.activity.IntimacyActivity;
import com.obsato.tonight.ui.activity.UserDetailActivity;
import com.obsato.tonight.ui.adapter.CommentListAdapter;
import com.obsato.tonight.ui.adapter.CommentTagAdapter;
import com.obsato.tonight.ui.adapter.GiftDetailAdapter;
import com.obsato.tonight.ui.adapter.IntimacyAdapter;
import com.obsato.tonight.ui.chat.ChatActivity;
import com.obsato.tonight.ui.view.RecycleViewDivider;
import com.obsato.tonight.util.DialogUtil;
import com.obsato.tonight.util.photo.util.ToastUtil;
import com.obsato.tonight.view.dialog.GiftDialog;
import com.obsato.umeng.UmengManager;
import com.xgr.uikit.AdapterLinearLayout;
import com.xgr.utils.DateUtils;
import com.xgr.utils.DensityUtils;
import com.xgr.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rows are CommentEntity items; the base class owns the recycler, its header container, listBottom
 * and the page counter mPage read by the comment requests.
 */
public class UserDetailRightFragment extends PTRListFragment<CommentEntity> {


    public static final int TYPE_SMALLER_THAN = 0;
    public static final int TYPE_WITHIN = 1;
    public static final int TYPE_LARGER_THAN = 2;

    ImageView ivCover;

    TextView unlock;

    BGABanner banner;
    TextView tvNick;
    TextView tvUid;

    TextView tvSignature;

    TextView tvFansCount;
    TextView tvOnLineStatus;
    TextView tvFollow;

    TextView user_wechat;
    RelativeLayout rlWechat;
    AdapterLinearLayout llIntimacyPersons;
    LinearLayout llIntimacy;

    /**
     * Profile being shown. newInstance sets it, and onCreate sets it again from arguments; the
     * header, the follow actions and every request read it.
     */
    AnchorEntity anchorEntity;

    AdapterLinearLayout llImpressionContent;
    LinearLayout llImpression;
    TextView tvLastLogin;
    TextView tvConnectRate;
    TextView tvLocation;
    TextView tvCurrentLocation;
    TextView tvVideoPrice;
    TextView tvVoicePrice;
    TextView tvConstellation;
    LinearLayout llGift;
    AdapterLinearLayout llGiftItems;

    LinearLayout headerView;
    /**
     * Running sum of every dy passed to the scroll listener, which is the list's scroll offset in
     * pixels since the listener was attached; only onScrolled changes it.
     */
    private int tempY = 0;
    private float duration = 250.0F;
    private ArgbEvaluator bgEvaluator = new ArgbEvaluator();
    private ArgbEvaluator textEvaluator = new ArgbEvaluator();

    public AnchorEntity getAnchorEntity() {
        return anchorEntity;
    }

    public void setAnchorEntity(AnchorEntity anchorEntity) {
        this.anchorEntity = anchorEntity;
    }

    /**
     * Stores the entity on the field for immediate use and also in the arguments under "anchor",
     * so onCreate can read it back when the system recreates the fragment; putSerializable needs
     * AnchorEntity to be Serializable.
     */
    public static UserDetailRightFragment newInstance(AnchorEntity userEntity) {
        UserDetailRightFragment userDetailRightFragment = new UserDetailRightFragment();
        userDetailRightFragment.setAnchorEntity(userEntity);
        Bundle args = new Bundle();
        args.putSerializable("anchor", userEntity);
        userDetailRightFragment.setArguments(args);
        return userDetailRightFragment;
    }

    /**
     * getArguments() is non-null only when the fragment was built by newInstance; built with the
     * bare constructor, the cast line throws a NullPointerException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments outlive a recreation by the system; the field does not.
        anchorEntity = (AnchorEntity) getArguments().getSerializable("anchor");
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A 170dp view pinned to the bottom of the list container draws bg_user_detail_bottom; it
        // takes the full width and does not scroll with the list.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(getContext(), 170));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        View view = new View(getActivity());
        view.setBackgroundResource(R.drawable.bg_user_detail_bottom);

        rlRecyclerViewContainer.addView(view, params);


        // Inflated with a null parent so it is not yet attached; addHeadView later puts it into
        // the recycler's header container. findViewInHeader must run before setupHeaderView, which
        // writes to the fields it binds.
        headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.header_detail, null, false);
        findViewInHeader(headerView);
        setupHeaderView();

        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            int bgColor = 0x553190E8;
            int type = TYPE_SMALLER_THAN;
            int textColor = 0xffffff;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: scrolls of dy 200, 200 and -100 give tempY 200, 400 and 300, so the
                // strip is shown, then hidden, then shown again.
                tempY = tempY + dy;

                FragmentActivity activity = getActivity();

                // Show the pager strip only while the header is near the top
                if (activity instanceof UserDetailActivity) {
                    // The threshold is 350 pixels of accumulated offset, with no dp conversion;
                    // the check runs only when the host is UserDetailActivity, and any other host
                    // ignores scrolling.
                    if (tempY <= 350){
                        ((UserDetailActivity)activity).showPagerStrip(true);
                    }else if (tempY > 350) {
                        ((UserDetailActivity)activity).showPagerStrip(false);
                    }
                }
            }

        };

        iRecyclerView.addOnScrollListener(scrollListener);

        // Leaves 48dp below the list when viewing someone else's profile and none on one's own.
        // isMySelf reads anchorEntity, so onCreate must have restored it. listBottom's parent must
        // give LinearLayout params or the cast throws.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listBottom.getLayoutParams();
        layoutParams.bottomMargin = DensityUtils.dip2px(getContext(), isMySelf() ? 0 : 48);
        listBottom.setLayoutParams(layoutParams);
    }

    /**
     * The base data load runs first, then the three header sections are requested independently,
     * so they can fill in any order.
     */
    @Override
    protected void getData() {
        super.getData();
        getGiftInfo();
        getIntimacyInfo();
        getWeChat();
    }

    /**
     * Shows the contact row only for user_type 1. The owner sees their own value at once and the
     * unlock button is hidden. Anyone else asks the isGive endpoint whether they have paid and
     * sees the value only when isgive is non-zero, otherwise a masked row of asterisks.
     * afterSendGift calls this again to re-check after a gift is sent.
     */
    private void getWeChat() {
        if (anchorEntity.getUser_type() == 1) {
            rlWechat.setVisibility(View.VISIBLE);
        } else {
            rlWechat.setVisibility(View.GONE);
        }
        if (UserManager.ins().getUid()== anchorEntity.getUid()){
            user_wechat.setText(anchorEntity.getWechat());
            unlock.setVisibility(View.GONE);
        }else {
            //查看是否支付
            RetrofitApi.getInstance().getService().isGive(UserManager.ins().getUid(), anchorEntity.getUid()
                    , UserManager.ins().getLoginToken()).enqueue(new Callback<CanelData>() {
                @Override
                public void onResponse(Call<CanelData> call, Response<CanelData> response) {
                    // A missing body or data leaves the row as it was, which shows the layout's
                    // default text; onFailure below likewise changes nothing.
                    if (response.body() == null || response.body().getData() == null){
                        return;
                    }
                    int isgive = response.body().getData().getIsgive();
                    if (isgive == 0){
                        user_wechat.setText("*************");
                    }else{
                        user_wechat.setText(anchorEntity.getWechat());
                        unlock.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onFailure(Call<CanelData> call, Throwable t) {

                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing is paired: the start is reported on resume and the end on pause, both under
        // the class's simple name.
        UmengManager.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengManager.onPageEnd(getClass().getSimpleName());
    }

    /**
     * Fetches the gift ranking for the shown uid through the shared Rx chain: server transformer,
     * scheduler switch, then bindToLifecycle so the subscription ends with the fragment's
     * lifecycle and no callback touches views afterwards.
     */
    private void getGiftInfo() {
        if (anchorEntity != null) {
            Api.sDefaultService.getGiftRank(HttpParams.getInfoDetailParams(anchorEntity.getUid()))
                    .compose(Transformer.serverTransformer())
                    .compose(Transformer.switchSchedulers())
                    .compose(bindToLifecycle())
                    .subscribe(new RxSubscriber<GiftRankResponse>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        protected void onError(ApiException e) {
                            super.onError(e);
                        }

                        @Override
                        public void onNext(GiftRankResponse giftRankResponse) {
                            super.onNext(giftRankResponse);
                            if (giftRankResponse != null && giftRankResponse.rank != null && !giftRankResponse.rank.isEmpty()) {
                                llGift.setVisibility(View.VISIBLE);
                                // Keeps at most the top three entries: a list of 2 passes through
                                // whole, a list of 7 becomes subList(0, 3), which is a view over
                                // the response's list.
                                List rankBeans = (giftRankResponse.rank.size() < 3 ? giftRankResponse.rank
                                        : giftRankResponse.rank.subList(0, 3));
                                llGiftItems.setAdapter(new GiftDetailAdapter(getActivity(), rankBeans));
                                // Saved for the llGift click, which hands the full ranking, not
                                // just the three shown, to GiftActivity.
                                mGiftRankResponse = giftRankResponse;
                            } else {
                                llGift.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    /**
     * Last non-empty gift ranking; it stays null until getGiftInfo gets at least one entry, and an
     * empty answer hides llGift so that click cannot fire.
     */
    GiftRankResponse mGiftRankResponse;

    /**
     * Requests the intimacy ranking with the fixed "m" argument and shows at most five people,
     * e.g. 8 entries become subList(0, 5); a null or empty page hides the whole section.
     */
    private void getIntimacyInfo() {
        Api.sDefaultService.getIntimacy(HttpParams.getIntimacyParams(anchorEntity.getUid(), "m"))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<RankData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(RankData rankData) {
                        super.onNext(rankData);
                        if (rankData != null && rankData.getTop_page() != null && rankData.getTop_page().getData() != null && !rankData.getTop_page().getData().isEmpty()) {
                            llIntimacy.setVisibility(View.VISIBLE);
                            List<RankData.RankPageData.RankListData> dataList = (rankData.getTop_page().getData().size() < 5 ? rankData.getTop_page().getData() : rankData.getTop_page().getData().subList(0, 5));
                            llIntimacyPersons.setAdapter(new IntimacyAdapter(getActivity(), dataList));
                        } else {
                            llIntimacy.setVisibility(View.GONE);
                        }

                    }
                });
    }

    @Override
    protected BaseRecyclerAdapter<CommentEntity> createAdapter() {
        // A new adapter on each call; the base class decides when to create it.
        return new CommentListAdapter();
    }

    /**
     * Loads the page numbered by the base class's mPage and passes list.data to onRefreshSuccess.
     * Errors go to onRefreshFailed so the base class can leave its refresh state. doLoadMore sends
     * the identical request, so moving or resetting mPage between the two is the base class's job.
     */
    @Override
    protected void doRefresh() {
        Api.sDefaultService.getCommentList(HttpParams.getCommentListParams(mPage, anchorEntity.getUid()))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<CommonListInfoModel>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        onRefreshFailed(e);
                    }

                    @Override
                    public void onNext(CommonListInfoModel modelObject) {
                        super.onNext(modelObject);
                        // modelObject.list is read without a null check, so the server transformer
                        // must deliver a populated model here.
                        onRefreshSuccess(modelObject.list.data);

                    }
                });
    }

    @Override
    protected void doLoadMore() {
        // Same request as doRefresh; only the success and failure hooks differ, so the page that
        // is loaded depends entirely on mPage at call time.
        Api.sDefaultService.getCommentList(HttpParams.getCommentListParams(mPage, anchorEntity.getUid()))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<CommonListInfoModel>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        onLoadMoreFailed(e);
                    }

                    @Override
                    public void onNext(CommonListInfoModel modelObject) {
                        super.onNext(modelObject);
                        onLoadMoreSuccess(modelObject.list.data);

                    }
                });
    }

    @Override
    protected void addHeadView() {
        // Attaches the header inflated in initViews; calling this before initViews would pass a
        // null view.
        iRecyclerView.getHeaderContainer().addView(headerView);
    }

    /**
     * Click handler that findViewInHeader registers on llGift and llIntimacy; the base class
     * handles the click first, and any other id ends there.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.llGift:
                GiftActivity.start(getActivity(), mGiftRankResponse);
                break;
            case R.id.llIntimacy:
                IntimacyActivity.start(getActivity(), anchorEntity.getUid());
                break;
            default:
                break;

        }

    }

    /**
     * Binds the header's views to the fields and wires the follow toggle and the unlock button. It
     * must run before setupHeaderView or getWeChat, which write to these fields.
     */
    private void findViewInHeader(View view) {
        ivCover = (ImageView) view.findViewById(R.id.ivCover);
        unlock = (TextView) view.findViewById(R.id.unlock);
        banner = view.findViewById(R.id.banner);
        tvNick = view.findViewById(R.id.tvNick);
        tvUid = view.findViewById(R.id.tvUid);
        tvSignature = view.findViewById(R.id.tvSignature);
        tvFansCount = view.findViewById(R.id.tvFansCount);
        tvOnLineStatus = view.findViewById(R.id.tvOnLineStatus);
        tvFollow = view.findViewById(R.id.tvFollow);
        user_wechat = view.findViewById(R.id.user_wechat);
        rlWechat = view.findViewById(R.id.rlWechat);
        llIntimacyPersons = view.findViewById(R.id.llIntimacyPersons);
        llIntimacy = view.findViewById(R.id.llIntimacy);
        llIntimacy.setOnClickListener(this);
        llImpressionContent = view.findViewById(R.id.llImpressionContent);
        llImpression = view.findViewById(R.id.llImpression);
        tvLastLogin = view.findViewById(R.id.tvLastLogin);
        tvConnectRate = view.findViewById(R.id.tvConnectRate);
        tvLocation = view.findViewById(R.id.tvLocation);
        tvCurrentLocation = view.findViewById(R.id.tvCurrentLocation);
        tvVideoPrice = view.findViewById(R.id.tvVideoPrice);
        tvVoicePrice = view.findViewById(R.id.tvVoicePrice);
        tvConstellation = view.findViewById(R.id.tvConstellation);
        llGift = view.findViewById(R.id.llGift);
        llGift.setOnClickListener(this);
        llGiftItems = view.findViewById(R.id.llGiftItems);
        // Own profile: hides the follow button, because following oneself makes no sense.
        if (isMySelf()) {
            tvFollow.setVisibility(View.GONE);
        }
        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Branches on the entity's followed flag, which changes only in the success
                // callbacks. Until a request succeeds, every tap sends the same action again.
                if (anchorEntity.is_followed()) {
                    unFollowUser(false);
                } else {
                    followUser(true);
                }
            }
        });
        unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no contact value set, shows a toast instead. Otherwise it opens the gift
                // dialog for this uid with fixed arguments. After a gift is sent, it re-runs the
                // payment check and opens a one-to-one chat with this user.
                if (anchorEntity.getWechat() != null){
                    DialogUtil.showGiftDialog(getActivity(), anchorEntity.getUid(), 0, 1, 1, new GiftDialog.IAfterSendGiftListener() {
                        @Override
                        public void afterSendGift() {
                            getWeChat();
                            ChatActivity.startC2CChatWithAnchor(UserDetailRightFragment.this.getActivity(), String.valueOf(anchorEntity.getUid()), anchorEntity);
                        }
                    });
                }else {
                    ToastUtil.showToast(getContext(),"对方未设置微信");
                }
            }
        });
    }


    /**
     * Fills the header from the entity; with no entity it returns at once and the layout defaults
     * stay.
     */
    private void setupHeaderView() {
        if (anchorEntity == null) {
            return;
        }
        // Users with user_type 1 or gender 1 get their own photos; everyone else gets a bundled
        // default cover and no banner.
        if (anchorEntity.getUser_type() == 1 || anchorEntity.getGender() == 1) {
            final String images = anchorEntity.getImages();
            // images holds a JSON string array. length > 2 skips the two-character empty array
            // "[]". Two or more URLs go to the banner and exactly one to the cover. A parsed empty
            // array changes neither view. A missing or short value falls back to the portrait.
            if (!TextUtils.isEmpty(images) && images.length() > 2) {
                String[] split = new Gson().fromJson(images, String[].class);
                if (split.length > 1) {
                    ivCover.setVisibility(View.GONE);
                    banner.setVisibility(View.VISIBLE);
                    setupBanner(new ArrayList<String>(Arrays.asList(split)));
                } else if (split.length == 1) {
                    ivCover.setVisibility(View.VISIBLE);
                    banner.setVisibility(View.GONE);
                    GlideImageLoader.loadImage(split[0], R.drawable.default_head, ivCover);
                }
            } else {
                ivCover.setVisibility(View.VISIBLE);
                banner.setVisibility(View.GONE);
                GlideImageLoader.loadImage(anchorEntity.getPortrait(), R.drawable.default_head, ivCover);
            }
        } else {
            ivCover.setVisibility(View.VISIBLE);
            banner.setVisibility(View.GONE);
            int portrait = 0;
            if (anchorEntity.getGender() == 1) {
                portrait = R.drawable.image_default_cover_male;
            } else {
                portrait = R.drawable.image_default_cover_female;
            }
            GlideImageLoader.loadImage(portrait, portrait, ivCover);
        }
        tvNick.setText(anchorEntity.getNick());
        tvUid.setText("UID: " + anchorEntity.getUid());
        // Gender 2 gets the woman icon beside the UID, and any other value gets the man icon.
        if (anchorEntity.getGender() == 2) {
            tvUid.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sex_woman, 0);
        } else {
            tvUid.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_sex_man, 0);
        }
        // An empty signature, constellation or missing star info leaves the layout's default text
        // in place rather than clearing it.
        if (!TextUtils.isEmpty(anchorEntity.getSignature())) {
            tvSignature.setText(anchorEntity.getSignature());
        }
        tvFansCount.setText(" ･" + String.valueOf(anchorEntity.getFollower_count()) + "粉丝");
        // online_status 0 means online, and in_video refines it: 1, 2 and 3 map to video, voice
        // and video-off labels, and any other value shows plain online. Any non-zero online_status
        // shows offline regardless of in_video.
        String status = anchorEntity.getStatus_info().getOnline_status() == 0 ? ((anchorEntity.getStatus_info().getIn_video() == 1 ? "视频中" : anchorEntity.getStatus_info().getIn_video() == 2 ? "语音中" : anchorEntity.getStatus_info().getIn_video() == 3 ? "视频关闭" : "在线")) : "离线";
        tvOnLineStatus.setText(status);
        // An empty city shows the same placeholder in both location fields, the current-location
        // one with the " ･" separator.
        if (TextUtils.isEmpty(anchorEntity.getCity())) {
            tvLocation.setText("火星");
            tvCurrentLocation.setText(" ･火星");
        } else {
            tvLocation.setText(anchorEntity.getCity());
            tvCurrentLocation.setText(" ･" + anchorEntity.getCity());
        }
        tvConnectRate.setText(anchorEntity.getStatus_info().getConnection_rate() + "%");
        // Shows the later of last_online_time and active_time; e.g. 1000 against 1200 formats
        // 1200, and a tie formats active_time.
        String lastLogin = anchorEntity.getLast_online_time() > anchorEntity.getActive_time() ? DateUtils.getLastLoginTime(anchorEntity.getLast_online_time()) : DateUtils.getLastLoginTime(anchorEntity.getActive_time());
        tvLastLogin.setText(lastLogin);
        if (!TextUtils.isEmpty(anchorEntity.getConstellation())) {
            tvConstellation.setText(anchorEntity.getConstellation());
        }
        if (anchorEntity.getStar_info() != null) {
            // Both prices come from star_info with a per-minute unit suffix: audio_price for voice
            // and price for video.
            tvVoicePrice.setText(anchorEntity.getStar_info().getAudio_price() + "钻/分钟");
            tvVideoPrice.setText(anchorEntity.getStar_info().getPrice() + "钻/分钟");
        }
        if (anchorEntity.getComment_info() != null && anchorEntity.getComment_info() != null && !anchorEntity.getComment_info().getTags().isEmpty()) {
            llImpression.setVisibility(View.VISIBLE);
            // At most three impression tags: 2 pass whole, 5 become subList(0, 3). getTags() must
            // not be null, because isEmpty is called on it.
            List<CommentTag> commentTags = anchorEntity.getComment_info().getTags().size() < 3 ? anchorEntity.getComment_info().getTags() : anchorEntity.getComment_info().getTags().subList(0, 3);
            llImpressionContent.setAdapter(new CommentTagAdapter(getActivity(), commentTags));
        } else {
            llImpression.setVisibility(View.GONE);
        }
        // Initial follow label; the follow callbacks keep it in step afterwards.
        tvFollow.setText(anchorEntity.is_followed() ? "已关注" : "关注");
    }

    /**
     * Each item loads only models starting with "http", with no placeholder; other strings leave
     * the item blank. The tip list gets one empty string per image so both lists have the same
     * size. Auto-play starts right after the data is set.
     */
    private void setupBanner(List<String> uriList) {
        banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                if (model == null) {
                    return;
                }
                itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                if (model.startsWith("http")) {
                    GlideImageLoader.loadImage(model, 0, itemView);
                }

            }
        });
        List<String> stringList = new ArrayList<>();
        List<String> uris = new ArrayList<>();
        for (int i = 0; i < uriList.size(); i++) {
            stringList.add("");
            uris.add(uriList.get(i));
        }
        banner.setData(uris, stringList);
        banner.startAutoPlay();
    }

    @Override
    protected RecyclerView.ItemDecoration getDivider() {
        // A 1dp vertical-list divider in comment_divider color; the last two arguments go to
        // RecycleViewDivider unchanged.
        return new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL,
                DensityUtils.dip2px(getActivity(), 1),
                ContextCompat.getColor(getActivity(), R.color.comment_divider),
                2, 1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tags the root view with 1 so it can be identified by tag; getView() is non-null here
        // because onCreateView has already returned it.
        getView().setTag(1);
    }

    /**
     * False when there is no entity, so a missing profile is treated as someone else's and keeps
     * the follow button and the 48dp bottom margin.
     */
    private boolean isMySelf() {
        if (anchorEntity == null) {
            return false;
        }
        return UserManager.ins().getUid() == anchorEntity.getUid();
    }

    /**
     * Sends a follow from the current user to the shown uid, with a loading dialog from onStart
     * until completion or error. On success, the followed flag takes the passed value (the tap
     * handler passes true). The follower count rises by one locally, e.g. 41 becomes 42, without
     * being fetched again.
     */
    private void followUser(final boolean follow) {
        Api.sDefaultService.follow(HttpParams.getFollowParams(UserManager.ins().getUid(), anchorEntity.getUid()))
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
                        // Updates the shared entity rather than a copy, so the next tap on
                        // tvFollow reads the new state.
                        anchorEntity.setIs_followed(follow);
                        tvFollow.setText("已关注");
                        anchorEntity.setFollower_count(anchorEntity.getFollower_count() + 1);
                        tvFansCount.setText(" ･" + String.valueOf(anchorEntity.getFollower_count()) + "粉丝");
                    }
                });
    }

    /**
     * Mirror of followUser through the unFollow endpoint. The tap handler passes false, and on
     * success the label resets and the local count drops by one, e.g. 42 becomes 41.
     */
    private void unFollowUser(final boolean follow) {
        Api.sDefaultService.unFollow(HttpParams.getFollowParams(UserManager.ins().getUid(), anchorEntity.getUid()))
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
                        // After this, is_followed is false, so the next tap sends a follow again.
                        anchorEntity.setIs_followed(follow);
                        tvFollow.setText("关注");
                        anchorEntity.setFollower_count(anchorEntity.getFollower_count() - 1);
                        tvFansCount.setText(" ･" + String.valueOf(anchorEntity.getFollower_count()) + "粉丝");
                    }
                });
    }

}
