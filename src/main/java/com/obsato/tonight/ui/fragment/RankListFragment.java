/*
 * Shows a ranking list: the first three entries go into a podium-style header, and the rest fill
 * the pull-to-refresh list below it. The int type picks the request in getObservable. It is
 * compared with RankDetailFragment.TYPE_INCOME and TYPE_CONSUMPTION, and any other value takes the
 * intimacy branch; rankType is sent along as a parameter. Each successful refresh stores the full
 * response list in rankListDatas. addHeadView and onClick later read that field at fixed positions
 * 0 to 2, so the header and the follow buttons depend on it having been filled. Load-more is
 * switched off in initViews, and both type and rankType are restored from the arguments Bundle in
 * onCreate.
 */
package com.obsato.tonight.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.UnilinePTRListFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.RankData;
import com.obsato.entity.base.XBResponse;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.manager.FollowManager;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.activity.IntimacyActivity;
import com.obsato.tonight.ui.activity.UserDetailActivity;
import com.obsato.tonight.ui.adapter.RankListAdapter;
import com.obsato.umeng.UmengManager;
import com.lzy.widget.CircleImageView;
import com.xgr.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 魅力值、消费榜
 */
public class RankListFragment extends UnilinePTRListFragment<RankData.RankPageData.RankListData> implements View.OnClickListener {

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Selects the endpoint in getObservable and the score label in setUpHeaderItem; the adapter
     * also receives it when it is created.
     */
    private int type;

    public String getRankType() {
        return rankType;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    /**
     * Sent unchanged with every ranking request; "a" is only the default used when no argument
     * overrides it.
     */
    private String rankType = "a";

    /**
     * The full list from the latest successful refresh, top three included; it stays null until
     * the first onNext arrives.
     */
    private List<RankData.RankPageData.RankListData> rankListDatas;

    /**
     * Sets the fields directly and also stores them in the arguments Bundle, so onCreate can
     * rebuild them when the system recreates the fragment with its no-arg constructor.
     */
    public static RankListFragment newInstance(int type, String rankType) {
        RankListFragment rankListFragment = new RankListFragment();
        rankListFragment.setType(type);
        rankListFragment.setRankType(rankType);
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("rankType", rankType);
        rankListFragment.setArguments(args);
        return rankListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Falling back to the current field values keeps the defaults (0 and "a") when a key
            // is absent from the Bundle.
            type = args.getInt("type", type);
            rankType = args.getString("rankType", rankType);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Paging is turned off here, so the list normally shows only what a refresh returns.
        iRecyclerView.setLoadMoreEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period is reported under the class's
        // simple name.
        UmengManager.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengManager.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The three follow buttons map to fixed positions 0, 1 and 2 of rankListDatas, in the
            // same order setUpHeaderItem used when it filled the header slots.
            case R.id.tvRankFollowOne :
                RankData.RankPageData.RankListData rankListDataOne = rankListDatas.get(0);
                FollowManager.followUser(this,
                        UserManager.ins().getUid(), rankListDataOne.getUid(),
                        new FollowManager.IOnFollowListener() {
                            @Override
                            public void onFollow(boolean isFollowed) {
                                // v is the clicked button: it is hidden when the result reports
                                // followed and shown again otherwise.
                                v.setVisibility(isFollowed ? View.GONE : View.VISIBLE);
                            }
                        });
                break;
            case R.id.tvRankFollowTwo :
                RankData.RankPageData.RankListData rankListDataTwo = rankListDatas.get(1);
                FollowManager.followUser(this,
                        UserManager.ins().getUid(), rankListDataTwo.getUid(),
                        new FollowManager.IOnFollowListener() {
                            @Override
                            public void onFollow(boolean isFollowed) {
                                v.setVisibility(isFollowed ? View.GONE : View.VISIBLE);
                            }
                        });
                break;
            case R.id.tvRankFollowThree :
                RankData.RankPageData.RankListData rankListDataThree = rankListDatas.get(2);
                FollowManager.followUser(this,
                        UserManager.ins().getUid(), rankListDataThree.getUid(),
                        new FollowManager.IOnFollowListener() {
                            @Override
                            public void onFollow(boolean isFollowed) {
                                v.setVisibility(isFollowed ? View.GONE : View.VISIBLE);
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    protected BaseRecyclerAdapter<RankData.RankPageData.RankListData> createAdapter() {
        // The adapter gets a copy of type at construction, so later changes to the field are not
        // seen by it.
        return new RankListAdapter(this, type);
    }

    @Override
    protected void doRefresh() {
        // The chain unwraps the server response, switches schedulers and binds to the fragment
        // lifecycle, so the callbacks stop once that lifecycle ends.
        getObservable()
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
                        onRefreshFailed(e);
                    }

                    @Override
                    public void onNext(RankData rankData) {
                        super.onNext(rankData);
                        // Keeps the whole list, top three included, for the header and the follow
                        // buttons.
                        rankListDatas = rankData.getTop_page().getData();

                        List<RankData.RankPageData.RankListData> rankListDataList = new ArrayList<>();
                        // Only entries from index 3 onward go into the list. For example, 10
                        // entries show indices 3..9 (7 rows) below the header, while 2 entries
                        // leave the list empty because both fit in the header.
                        if (rankListDatas.size() >= 3) {
                            rankListDataList = rankData.getTop_page().getData()
                                    .subList(3, rankData.getTop_page().getData().size());
                        }
                        onRefreshSuccess(rankListDataList);
                    }
                });
    }

    @Override
    protected void doLoadMore() {
        // Sends the same request as doRefresh, but leaves rankListDatas untouched and appends
        // through onLoadMoreSuccess.
        getObservable()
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
                        onLoadMoreFailed(e);
                    }

                    @Override
                    public void onNext(RankData rankData) {
                        super.onNext(rankData);
                        List<RankData.RankPageData.RankListData> rankListDatasMore = new ArrayList<>();
                        // The count check reads rankListDatas from the last refresh, while the
                        // slice starting at index 3 is taken from this response's list.
                        if (rankListDatas.size() >= 3) {
                            rankListDatasMore = rankData.getTop_page().getData()
                                    .subList(3, rankData.getTop_page().getData().size());
                        }
                        onLoadMoreSuccess(rankListDatasMore);
                    }
                });
    }

    @Override
    protected void addHeadView() {
        // The header height is fixed at 312dp, converted to pixels for the screen density, and the
        // header is added to the list's header container.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_rank, null, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 312));
        iRecyclerView.getHeaderContainer().addView(headerView, layoutParams);

        LinearLayout llTopOne = (LinearLayout) headerView.findViewById(R.id.llTopOne);
        LinearLayout llTopTwo = (LinearLayout) headerView.findViewById(R.id.llTopTwo);
        LinearLayout llTopThree = (LinearLayout) headerView.findViewById(R.id.llTopThree);
        CircleImageView ivRankAvatarOne = (CircleImageView) headerView.findViewById(R.id.ivRankAvatarOne);
        CircleImageView ivRankAvatarTwo = (CircleImageView) headerView.findViewById(R.id.ivRankAvatarTwo);
        CircleImageView ivRankAvatarThree = (CircleImageView) headerView.findViewById(R.id.ivRankAvatarThree);
        TextView tvRankNameOne = (TextView) headerView.findViewById(R.id.tvRankNameOne);
        TextView tvRankNameTwo = (TextView) headerView.findViewById(R.id.tvRankNameTwo);
        TextView tvRankNameThree = (TextView) headerView.findViewById(R.id.tvRankNameThree);
        TextView tvRankCoinOne = (TextView) headerView.findViewById(R.id.tvRankCoinOne);
        TextView tvRankCoinTwo = (TextView) headerView.findViewById(R.id.tvRankCoinTwo);
        TextView tvRankCoinThree = (TextView) headerView.findViewById(R.id.tvRankCoinThree);
        TextView tvRankFollowOne = (TextView) headerView.findViewById(R.id.tvRankFollowOne);
        TextView tvRankFollowTwo = (TextView) headerView.findViewById(R.id.tvRankFollowTwo);
        TextView tvRankFollowThree = (TextView) headerView.findViewById(R.id.tvRankFollowThree);

        // While rankListDatas is still null, nothing is filled, so the header keeps its layout's
        // own content and visibility.
        if (rankListDatas != null) {
            // Slots fill by rank from the first one on. With fewer than three entries, the unused
            // slots are set to INVISIBLE rather than GONE, so they still take up space and the
            // filled slots keep their places.
            if (rankListDatas.size() >= 3) {
                // 显示三个
                RankData.RankPageData.RankListData rankListDataOne = rankListDatas.get(0);
                setUpHeaderItem(rankListDataOne, llTopOne, ivRankAvatarOne, tvRankNameOne, tvRankCoinOne, tvRankFollowOne);
                RankData.RankPageData.RankListData rankListDataTwo = rankListDatas.get(1);
                setUpHeaderItem(rankListDataTwo, llTopTwo, ivRankAvatarTwo, tvRankNameTwo, tvRankCoinTwo, tvRankFollowTwo);
                RankData.RankPageData.RankListData rankListDataThree = rankListDatas.get(2);
                setUpHeaderItem(rankListDataThree, llTopThree, ivRankAvatarThree, tvRankNameThree, tvRankCoinThree, tvRankFollowThree);
            } else if (rankListDatas.size() >= 2) {
                llTopThree.setVisibility(View.INVISIBLE);
                // 显示两个
                RankData.RankPageData.RankListData rankListDataOne = rankListDatas.get(0);
                setUpHeaderItem(rankListDataOne, llTopOne, ivRankAvatarOne, tvRankNameOne, tvRankCoinOne, tvRankFollowOne);
                RankData.RankPageData.RankListData rankListDataTwo = rankListDatas.get(1);
                setUpHeaderItem(rankListDataTwo, llTopTwo, ivRankAvatarTwo, tvRankNameTwo, tvRankCoinTwo, tvRankFollowTwo);
            } else if (rankListDatas.size() >= 1) {
                llTopTwo.setVisibility(View.INVISIBLE);
                llTopThree.setVisibility(View.INVISIBLE);
                // 显示一个
                RankData.RankPageData.RankListData rankListDataOne = rankListDatas.get(0);
                setUpHeaderItem(rankListDataOne, llTopOne, ivRankAvatarOne, tvRankNameOne, tvRankCoinOne, tvRankFollowOne);
            } else {
                // An empty list hides all three slots.
                llTopOne.setVisibility(View.INVISIBLE);
                llTopTwo.setVisibility(View.INVISIBLE);
                llTopThree.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Fills one header slot: it makes the slot visible, loads the avatar with the default-head
     * placeholder, sets the nick and the score text, and wires the follow button and the avatar
     * tap.
     */
    private void setUpHeaderItem(final RankData.RankPageData.RankListData rankListData,
                                 LinearLayout llTopItem, CircleImageView ivRankAvatar,
                                 TextView tvRankName, TextView tvRankCoin, TextView tvRankFollow) {
        llTopItem.setVisibility(View.VISIBLE);
        GlideImageLoader.loadImage(rankListData.getUser_info().getPortrait(), R.drawable.default_head, ivRankAvatar);
        tvRankName.setText(rankListData.getUser_info().getNick());
        // The label prefix follows type: the charm-value text for TYPE_INCOME, and the
        // consumption-value text for every other type, the intimacy branch included.
        if (type == RankDetailFragment.TYPE_INCOME) {
            tvRankCoin.setText("魅力值" + rankListData.getScore());
        } else {
            tvRankCoin.setText("消费值" + rankListData.getScore());
        }

        // The button is hidden when is_followed equals 1 or the entry is the current user. Only a
        // visible button gets this fragment as its listener, which routes its tap to onClick.
        if (rankListData.getFollow_info().getIs_followed() == 1
                || UserManager.ins().isMySelf(rankListData.getUid())) {
            tvRankFollow.setVisibility(View.GONE);
        } else {
            tvRankFollow.setVisibility(View.VISIBLE);
            tvRankFollow.setOnClickListener(this);
        }
        ivRankAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the uid is set on the new AnchorEntity before the user detail screen is
                // opened.
                AnchorEntity entity = new AnchorEntity();
                entity.setUid(rankListData.getUid());
                UserDetailActivity.start(v.getContext(), entity);
            }
        });
    }

    /**
     * Picks the request by type. The first two branches send mPage and rankType; the intimacy
     * branch sends only a uid and rankType, so it carries no page.
     */
    private Observable<XBResponse<RankData>> getObservable() {
        if (type == RankDetailFragment.TYPE_INCOME) {
            return Api.sDefaultService.getTopPoint(HttpParams.getRankParams(mPage, rankType));
        } else if (type == RankDetailFragment.TYPE_CONSUMPTION) {
            return Api.sDefaultService.getTopConsume(HttpParams.getRankParams(mPage, rankType));
        } else {
            // uid stays 0 unless the host activity is an IntimacyActivity, which supplies it
            // through getRankUid.
            int uid = 0;
            if (getActivity() instanceof IntimacyActivity) {
                uid = ((IntimacyActivity) getActivity()).getRankUid();
            }
            return Api.sDefaultService.getIntimacy(HttpParams.getIntimacyParams(uid, rankType));
        }
    }

}
