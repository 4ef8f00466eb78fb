/*
 * Shows the call-record list as a paged pull-to-refresh list with its own title bar. Refresh and
 * load-more both call getRecordData with the base class's mPage and pass the nested list of the
 * response to the matching success or failure callback of the base class. The public
 * beginVideoCall forwards a call request to CallManager, passing the host activity and this
 * fragment.
 */
package com.obsato.tonight.ui.fragment;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.UnilinePTRListFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.response.RecordData;
import com.obsato.entity.response.RecordListData;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.manager.CallManager;
import com.obsato.tonight.ui.adapter.RecordListAdapter;
import com.obsato.umeng.UmengManager;

/**
 * 通话记录
 */
public class RecordListFragment extends UnilinePTRListFragment<RecordListData> {

    @Override
    protected void initViews() {
        // The title bar is set up (title, colour, back icon, no divider) before the base class
        // initialises its own views.
        navigation.setVisibility(View.VISIBLE);
        navigation.setTitle("通话记录");
        navigation.setTitleColor(ContextCompat.getColor(getContext(), R.color.nav_title));
        navigation.setBackIcon(R.drawable.ic_nav_back);
        navigation.showDivider(false);
        super.initViews();
    }

    @Override
    protected BaseRecyclerAdapter<RecordListData> createAdapter() {
        return new RecordListAdapter(this);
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
        // mPage comes from the base class, so the same request serves both refresh and load-more.
        // The chain unwraps the server response, switches schedulers and ends with the fragment
        // lifecycle.
        Api.sDefaultService.getRecordData(HttpParams.getBasicPageParams(mPage))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<RecordData>() {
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
                        // A failed refresh is reported only to the base class; no toast is shown
                        // here.
                        onRefreshFailed(e);
                    }

                    @Override
                    public void onNext(RecordData recordData) {
                        super.onNext(recordData);
                        // The list is taken from inside the response's list object and handed to
                        // the base class as the refresh result.
                        onRefreshSuccess(recordData.getList().getData());
                    }
                });
    }

    @Override
    protected void doLoadMore() {
        Api.sDefaultService.getRecordData(HttpParams.getBasicPageParams(mPage))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<RecordData>() {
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
                    public void onNext(RecordData recordData) {
                        super.onNext(recordData);
                        // The next page's entries are handed to the base class to be appended.
                        onLoadMoreSuccess(recordData.getList().getData());
                    }
                });
    }

    /**
     * Casts the host activity to BaseActivity, so any other host throws ClassCastException. An
     * empty string and 0 are passed as the last two arguments.
     */
    public void beginVideoCall(AnchorEntity anchorEntity, int callType) {
        CallManager.beginVideoCall(
                (BaseActivity) getActivity(),
                this, anchorEntity, callType, "", 0);
    }

    /**
     * This screen has no list header.
     */
    @Override
    protected void addHeadView() {

    }

}
