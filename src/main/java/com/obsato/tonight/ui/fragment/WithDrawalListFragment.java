/*
 * Shows the user's withdrawal records as a paged pull-to-refresh list on UnilinePTRListFragment,
 * with WithDrawalListAdapter for the rows. doRefresh and doLoadMore send the same request with the
 * inherited mPage. They differ only in which base callbacks receive the result or the error. Both
 * requests are bound to the fragment's lifecycle before subscribing.
 */
package com.obsato.tonight.ui.fragment;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.UnilinePTRListFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.obsato.entity.WithDrawalRecord;
import com.obsato.entity.response.WithDrawalListData;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.ui.adapter.WithDrawalListAdapter;
import com.obsato.umeng.UmengManager;

public class WithDrawalListFragment extends UnilinePTRListFragment<WithDrawalRecord> {

    @Override
    protected void initViews() {
        // The navigation bar is set up before the base initViews runs. The title color is read
        // through getContext(), so the fragment must already be attached.
        navigation.setVisibility(View.VISIBLE);
        navigation.setTitle("提现记录");
        navigation.setTitleColor(ContextCompat.getColor(getContext(), R.color.nav_title));
        navigation.setBackIcon(R.drawable.ic_nav_back);
        navigation.showDivider(false);
        super.initViews();
    }

    @Override
    protected BaseRecyclerAdapter<WithDrawalRecord> createAdapter() {
        return new WithDrawalListAdapter();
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
    protected void addHeadView() {
    }

    @Override
    protected void doRefresh() {
        // The pipeline is applied in order: server transformer, then scheduler switch, then
        // lifecycle binding, and only then subscribed.
        Api.sDefaultService.getWithDrawalList(HttpParams.getBasicPageParams(mPage))
                .compose(Transformer.<WithDrawalListData>serverTransformer())
                .compose(Transformer.<WithDrawalListData>switchSchedulers())
                .compose(this.<WithDrawalListData>bindToLifecycle())
                .subscribe(new RxSubscriber<WithDrawalListData>() {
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
                        // Reports the failure to the base list after RxSubscriber's own error
                        // handling has run.
                        onRefreshFailed(e);
                    }

                    @Override
                    public void onNext(WithDrawalListData data) {
                        super.onNext(data);
                        // If the body, its list wrapper or the inner data list is null, neither
                        // onRefreshSuccess nor onRefreshFailed is called, so the base list gets no
                        // outcome for this refresh. An empty but non-null list still goes to
                        // onRefreshSuccess.
                        if (data != null && data.getList() != null && data.getList().getData() != null) {
                            onRefreshSuccess(data.getList().getData());
                        }
                    }
                });
    }

    @Override
    protected void doLoadMore() {
        Api.sDefaultService.getWithDrawalList(HttpParams.getBasicPageParams(mPage))
                .compose(Transformer.<WithDrawalListData>serverTransformer())
                .compose(Transformer.<WithDrawalListData>switchSchedulers())
                .compose(this.<WithDrawalListData>bindToLifecycle())
                .subscribe(new RxSubscriber<WithDrawalListData>() {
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
                    public void onNext(WithDrawalListData data) {
                        super.onNext(data);
                        // Same null guard as the refresh path: a missing list reaches neither
                        // onLoadMoreSuccess nor onLoadMoreFailed.
                        if (data != null && data.getList() != null && data.getList().getData() != null) {
                            onLoadMoreSuccess(data.getList().getData());
                        }
                    }
                });

    }


}
