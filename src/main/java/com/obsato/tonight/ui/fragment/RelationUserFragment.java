/*
 * Lists either the users the current user follows or that user's fans, chosen by type. newInstance
 * stores type both in the field and in the arguments Bundle, and onCreate reads it back from
 * there. type then sets the title bar text and decides which endpoint getObservable calls. Refresh
 * and load-more share that request with the base class's mPage and show a long toast on failure.
 * Tapping a row opens that user's detail screen.
 */
package com.obsato.tonight.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.UnilinePTRListFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.obsato.entity.RelationData;
import com.obsato.entity.RelationEntity;
import com.obsato.entity.base.XBResponse;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.ui.activity.UserDetailActivity;
import com.obsato.tonight.ui.adapter.RelationListAdapter;
import com.obsato.umeng.UmengManager;
import com.xgr.utils.ToastUtils;

import rx.Observable;

/**
 * 粉丝、关注
 */

public class RelationUserFragment extends UnilinePTRListFragment<RelationEntity> {

    /**
     * The only values of type that are tested are these: only TYPE_FANS is checked, so any other
     * value behaves as TYPE_FOLLOW.
     */
    public static final int TYPE_FOLLOW = 0;
    public static final int TYPE_FANS = 1;

    private static final String ARG_TYPE = "type";

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Defaults to TYPE_FOLLOW (0) when no argument is supplied.
     */
    private int type = 0;

    public static RelationUserFragment newInstance(int type) {
        RelationUserFragment relationUserFragment = new RelationUserFragment();
        relationUserFragment.setType(type);
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        relationUserFragment.setArguments(args);
        return relationUserFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument is read only when its key is present, so a fragment built without
        // newInstance keeps its current field value.
        if (getArguments() != null && getArguments().containsKey(ARG_TYPE)) {
            type = getArguments().getInt(ARG_TYPE);
        }
    }

    @Override
    protected void initViews() {
        navigation.setVisibility(View.VISIBLE);
        // The title is read from type once here, so a later setType does not change the title bar.
        navigation.setTitle(getTitleByType(type));
        navigation.setTitleColor(ContextCompat.getColor(getContext(), R.color.nav_title));
        navigation.setBackIcon(R.drawable.ic_nav_back);
        navigation.showDivider(false);
        super.initViews();
    }

    @Override
    protected BaseRecyclerAdapter<RelationEntity> createAdapter() {
        return new RelationListAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengManager.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengManager.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void doRefresh() {
        // type and mPage are passed explicitly. The chain unwraps the server response, switches
        // schedulers and ends with the fragment lifecycle.
        getObservable(type, mPage)
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<RelationData>() {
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
                        // The failure goes to the base class first, then the error message is
                        // shown in a long toast.
                        onRefreshFailed(e);
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(RelationData basicData) {
                        super.onNext(basicData);
                        // Only the list inside RelationData is handed to the base class.
                        onRefreshSuccess(basicData.getData());
                    }
                });
    }

    @Override
    protected void doLoadMore() {
        getObservable(type, mPage)
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<RelationData>() {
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
                        // Load-more failures are shown in the same toast as refresh failures.
                        ToastUtils.showLongToast(getActivity(), e.message);
                    }

                    @Override
                    public void onNext(RelationData basicData) {
                        super.onNext(basicData);
                        onLoadMoreSuccess(basicData.getData());
                    }
                });
    }

    @Override
    protected void addHeadView() {

    }

    @Override
    public void onItemClick(int position, RelationEntity data, View view) {
        super.onItemClick(position, data, view);
        // Opens the detail screen with the row's user_info entity.
        UserDetailActivity.start(getActivity(), data.getUser_info());
    }

    /**
     * @param type 类型：0 关注，1 粉丝
     */
    private Observable<XBResponse<RelationData>> getObservable(int type, int page) {
        // TYPE_FANS requests the fan list; every other value, TYPE_FOLLOW included, requests the
        // follow list.
        if (type == TYPE_FANS) {
            return Api.sDefaultService.getFansList(HttpParams.getBasicPageParams(page));
        } else {
            return Api.sDefaultService.getFollowList(HttpParams.getBasicPageParams(page));
        }
    }

    /**
     * Uses the same rule as getObservable: the fan-list title for TYPE_FANS and the follow-list
     * title for any other value.
     */
    private String getTitleByType(int type) {
        if (type == TYPE_FANS) {
            return "我的粉丝";
        }
        return "我的关注";
    }

}
