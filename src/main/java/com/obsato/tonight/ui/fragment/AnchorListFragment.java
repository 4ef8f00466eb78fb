/*
 * Shows a paged two-column list of anchors for one of three list kinds, with a banner header for
 * the recommend kind. The kind is kept both in a field and in the fragment arguments, and onCreate
 * restores it after recreation. The base list fragment's refresh and load-more hooks both request
 * through getObservable, which picks the endpoint by kind and pages with the inherited mPage. A
 * recommend refresh is zipped with the banner request, which stores mBannerData for addHeadView.
 * Gender switches arrive over EventBus and restart the refresh. Each resume loads a voucher count
 * into the adapter.
 */
package com.obsato.tonight.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.activity.MyWebViewActivity;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.PTRListFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.BannerData;
import com.obsato.entity.CouponData;
import com.obsato.entity.ZipData;
import com.obsato.entity.response.RecommandData;
import com.obsato.tonight.R;
import com.obsato.tonight.event.SwitchGenderEvent;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.manager.CallManager;
import com.obsato.tonight.ui.activity.RankActivity;
import com.obsato.tonight.ui.activity.RechargeActivity;
import com.obsato.tonight.ui.activity.UserDetailActivity;
import com.obsato.tonight.ui.adapter.AnchorListAdapter;
import com.obsato.tonight.ui.chat.ChatActivity;
import com.obsato.tonight.util.DialogUtil;
import com.obsato.tonight.util.DisplayUtil;
import com.obsato.tonight.view.dialog.XBAlertDialog;
import com.obsato.umeng.UmengManager;
import com.tencent.qcloud.uikit.business.session.model.UserInfosManager;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.xgr.utils.DensityUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func2;

public class AnchorListFragment extends PTRListFragment<AnchorEntity> {

    /**
     * Select the endpoint in getObservable; any other value leaves getObservable returning null.
     */
    public static final int TYPE_FOLLOW = 0;
    public static final int TYPE_RECOMMAND = 1;
    public static final int TYPE_NEW = 2;


    private AnchorListAdapter mAnchorListAdapter;
    /**
     * Recommend is used when no "type" argument was supplied.
     */
    private int type = TYPE_RECOMMAND;

    public BannerData getBannerData() {
        return mBannerData;
    }

    public void setBannerData(BannerData mBannerData) {
        this.mBannerData = mBannerData;
    }

    /**
     * Set only by the recommend refresh's zip function; it stays null for the other kinds, so
     * addHeadView adds no header for them.
     */
    private BannerData mBannerData;
    /**
     * Sent only with the recommend request; 0 until a SwitchGenderEvent arrives.
     */
    private int gender = 0;



    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    /**
     * The field covers use before onCreate. The arguments survive recreation, when the system
     * rebuilds the fragment through the no-arg constructor and only onCreate can restore the kind.
     */
    public static AnchorListFragment newInstance(int type) {
        AnchorListFragment anchorListFragment = new AnchorListFragment();
        anchorListFragment.setType(type);
        Bundle args = new Bundle();
        args.putInt("type", type);
        anchorListFragment.setArguments(args);
        return anchorListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.containsKey("type")) {
            type = args.getInt("type");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView().setTag(type);

        // Registered here and unregistered in onDestroyView, so there is one registration per view
        // lifetime.
        EventBus.getDefault().register(this);

    }


    /**
     * EventBus delivers onEventMainThread handlers on the main thread. The gender is stored before
     * the refresh indicator starts, so a refresh started here requests with the new value.
     */
    public void onEventMainThread(SwitchGenderEvent event){

        if(event != null) {
            this.gender = event.getGender();
            iRecyclerView.setRefreshing(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is keyed by the simple class name and paired with onPageEnd in onPause.
        UmengManager.onPageStart(this.getClass().getSimpleName());
        // Re-fetched on every resume, so the adapter's voucher count follows the latest server
        // value.
        getCouponList();
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengManager.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    protected BaseRecyclerAdapter<AnchorEntity> createAdapter() {
        mAnchorListAdapter = new AnchorListAdapter(AnchorListFragment.this);
        return mAnchorListAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // The anchor cards are laid out two per row.
        return new GridLayoutManager(getActivity(), 2);
    }

    /**
     * For the recommend kind, zip emits only after both the list and the banner have arrived. If
     * either fails, the error goes to onRefreshFailed and neither result is applied. mBannerData
     * is assigned inside the zip function, so it is already set when onRefreshSuccess runs.
     */
    @Override
    protected void doRefresh() {
        if (type == TYPE_RECOMMAND) {
            Observable.zip(getObservable(), getBannerList(), new Func2<RecommandData, BannerData, ZipData>() {
                @Override
                public ZipData call(RecommandData recommandData, BannerData bannerData) {

                    mBannerData = bannerData;
                    return new ZipData(recommandData, bannerData);

                }
            }).subscribe(new RxSubscriber<ZipData>() {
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
                public void onNext(ZipData zipData) {
                    super.onNext(zipData);
                    onRefreshSuccess(zipData.getRecommandData().getData());
                    // The same anchor list is also handed to UserInfosManager after the list is
                    // updated.
                    UserInfosManager.getInstnace().putUserInfos(zipData.getRecommandData().getData());
                }
            });
        } else {
            // The other kinds load the list alone and keep no banner.
            getObservable().subscribe(new RxSubscriber<RecommandData>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onCompleted() {


                }

                @Override
                public void onError(ApiException e) {
                    onRefreshFailed(e);
                }

                @Override
                public void onNext(RecommandData recommandData) {
                    onRefreshSuccess(recommandData.getData());
                    UserInfosManager.getInstnace().putUserInfos(recommandData.getData());
                }
            });
        }


    }

    /**
     * Uses the same endpoint choice as refresh, with mPage read when the request is built. The
     * banner is not requested again.
     */
    @Override
    protected void doLoadMore() {

        getObservable().subscribe(new RxSubscriber<RecommandData>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {


            }

            @Override
            public void onError(ApiException e) {
                onLoadMoreFailed(e);
            }

            @Override
            public void onNext(RecommandData recommandData) {
                onLoadMoreSuccess(recommandData.getData());
                UserInfosManager.getInstnace().putUserInfos(recommandData.getData());
            }
        });
    }
    
    /**
     * Adds nothing until banner data exists. Otherwise the banner is 110dp tall with 7dp side and
     * 8dp vertical margins, and goes into the recycler's header container.
     */
    @Override
    protected void addHeadView() {
        if (mBannerData == null) {
            return;
        } else {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View v = inflater.inflate(R.layout.banner, null, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 110)
            );
            params.leftMargin = DisplayUtil.dip2px(7);
            params.rightMargin = DisplayUtil.dip2px(7);
            params.topMargin = DisplayUtil.dip2px(8);
            params.bottomMargin = DisplayUtil.dip2px(8);

            iRecyclerView.getHeaderContainer().addView(v, params);

            BGABanner banner = (BGABanner) v.findViewById(R.id.banner);
            banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
                @Override
                public void fillBannerItem(BGABanner banner, ImageView itemView, String imgBanKey, int position) {
                    // Keys are image URLs; null is skipped, and only keys starting with "http"
                    // (which includes https) are loaded, with a corner radius of 12.
                    if (imgBanKey == null) {
                        return;
                    }
                    itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                    if (imgBanKey.startsWith("http")) {
                        GlideImageLoader.loadRoundRectImage(imgBanKey, 12, 0, itemView);
                    }
                }
            });
            banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
                @Override
                public void onBannerItemClick(BGABanner banner, ImageView itemView, String imgBanKey, int position) {
                    // position indexes mBannerData.getList() in the same order the image list is
                    // built below. mBannerData is read at click time, so a later refresh changes
                    // which entry a position maps to.
                    if(mBannerData.getList() == null || mBannerData.getList().isEmpty()) {
                        return;
                    }
                    BannerData.BannerDataList bannerDataList = mBannerData.getList().get(position);
                    // Type 0 opens an in-app screen, and only "RankScreen" is handled; type 1
                    // opens a web view with the entry's title and url.
                    if (bannerDataList.getType() == 0) {
                        if (bannerDataList.getData().getScreen().equals("RankScreen")) {
                            RankActivity.start(getActivity());
                        }
                    } else if (bannerDataList.getType() == 1) {
                        MyWebViewActivity.startWebView(getActivity(), bannerDataList.getData().getTitle(), bannerDataList.getData().getUrl());
                    }
                }
            });

            // BGABanner takes images and captions as parallel lists, so one empty caption is added
            // per image to keep the sizes equal.
            List<String> data = new ArrayList<>();
            List<String> imgBanData = new ArrayList<>();
            for (int i = 0; i < mBannerData.getList().size(); i++) {
                data.add("");
                imgBanData.add(mBannerData.getList().get(i).getImage());
            }
            banner.setData(imgBanData, data);

            banner.startAutoPlay();

        }
    }

    @Override
    public void onItemClick(int position, AnchorEntity itemData, View v) {
        super.onItemClick(position, itemData, v);
        Intent intent = new Intent(getActivity(), UserDetailActivity.class);
        // The whole clicked AnchorEntity is passed under the "user" extra.
        intent.putExtra("user", itemData);
        this.startActivity(intent);

    }


    /**
     * Only the count of the first room package is used; a missing package or an empty room list
     * leaves the adapter's count unchanged. bindToLifecycle stops delivery at the matching
     * lifecycle end.
     */
    private void getCouponList() {

        Api.sDefaultService.getCouponList()
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle()).subscribe(new RxSubscriber<CouponData>() {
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
            public void onNext(CouponData couponData) {
                super.onNext(couponData);

                if (couponData.getPackageX() != null) {
                    if(couponData.getPackageX().getRoom() != null && couponData.getPackageX().getRoom().size() > 0) {
                        mAnchorListAdapter.setmVoucherCount(couponData.getPackageX().getRoom().get(0).getCount());
                    }
                }
            }
        });


    }

    /**
     * Passes this fragment along with the activity, an empty string and 0 for the last two
     * arguments. The adapter receives the fragment in createAdapter, so it can call back here.
     */
    public void beginVideoCall(AnchorEntity anchorEntity, int callType) {
        CallManager.beginVideoCall((BaseActivity) getActivity(), this, anchorEntity, callType, "", 0);
    }

    /**
     * The right button dismisses the dialog and opens a one-to-one chat, addressed by the anchor's
     * uid as a string.
     */
    private void showAnchorBusyDialog(String msg, final AnchorEntity anchorEntity) {
        DialogUtil.showAlertDialogNoCloseButton(getActivity(), null, msg, true, "取消", "私信", new XBAlertDialog.OnDialogBtnClickListener() {
            @Override
            public void onLeftBtnClicked(XBAlertDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightBtnClicked(XBAlertDialog dialog) {
                dialog.dismiss();
                ChatActivity.startC2CChatWithAnchor(getActivity(), String.valueOf(anchorEntity.getUid()), anchorEntity);
            }
        });
    }

    /**
     * The right button dismisses the dialog and opens the recharge screen; the left button only
     * dismisses.
     */
    private void showNotEounghCoinDialog() {
        DialogUtil.showAlertDialogNoCloseButton(getActivity(), null, "您的钻石不足，是否立即充值？", true, "取消", "去充值", new XBAlertDialog.OnDialogBtnClickListener() {
            @Override
            public void onLeftBtnClicked(XBAlertDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightBtnClicked(XBAlertDialog dialog) {
                dialog.dismiss();
                RechargeActivity.start(getActivity());
            }
        });
    }

    /**
     * Bound until DESTROY_VIEW, so a banner response that arrives after the view is gone is not
     * delivered.
     */
    private Observable<BannerData> getBannerList() {
        return Api.sDefaultService.getBanner().compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW));
    }

    /**
     * Follow and new send only the page; recommend also sends the current gender. Each request is
     * bound until DESTROY_VIEW, and an unmatched type returns null.
     */
    private Observable<RecommandData> getObservable() {
        Observable<RecommandData> observable = null;
        switch (getType()) {

            case TYPE_FOLLOW:
                observable = Api.sDefaultService.followList(HttpParams.getBasicPageParams(mPage)).compose(Transformer.serverTransformer())
                        .compose(Transformer.switchSchedulers())
                        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW));
                break;
            case TYPE_RECOMMAND:
                observable = Api.sDefaultService.recommandList(HttpParams.getRecommandParams(mPage, this.gender)).compose(Transformer.serverTransformer())
                        .compose(Transformer.switchSchedulers())
                        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW));
                break;
            case TYPE_NEW:
                observable = Api.sDefaultService.newList(HttpParams.getBasicPageParams(mPage)).compose(Transformer.serverTransformer())
                        .compose(Transformer.switchSchedulers())
                        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW));
                break;
        }
        return observable;
    }
}
