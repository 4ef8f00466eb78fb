/*
 * A pull-to-refresh ranking list of invite entries, shown with InviteRankingAdapter. Refresh and
 * load-more both call getInvite with the inherited mPage value and pass the items to the base
 * class's success or failure hooks. Unlike the invite list, this fragment reports no page events.
 */
package com.obsato.tonight.ui.fragment;

import android.util.Log;

import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.UnilinePTRListFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.obsato.entity.InviteData;
import com.obsato.entity.InviteDataItem;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.ui.adapter.InviteRankingAdapter;

public class InviteRankingFragment extends UnilinePTRListFragment<InviteDataItem> {
    @Override
    protected BaseRecyclerAdapter<InviteDataItem> createAdapter() {
        return new InviteRankingAdapter();
    }

    @Override
    protected void addHeadView() {

    }

    /**
     * Loads the page given by mPage. On failure it calls onRefreshFailed, and on success it calls
     * onRefreshSuccess with the data list.
     */
    @Override
    protected void doRefresh() {
        // The request goes through server-response handling, then thread switching, then lifecycle
        // binding, in that order. Because of the binding, the callbacks stop once the fragment's
        // lifecycle ends.
        Api.sDefaultService.getInvite(HttpParams.getBasicPageParams(mPage))
                .compose(Transformer.<InviteData>serverTransformer())
                .compose(Transformer.<InviteData>switchSchedulers())
                .compose(this.<InviteData>bindToLifecycle())
                .subscribe(new RxSubscriber<InviteData>() {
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
                    public void onNext(InviteData response) {
                        super.onNext(response);
                        onRefreshSuccess(response.getData());
                        // The log is written after the list has already been updated, so it
                        // records what was shown.
                        Log.i("InviteRanking", "onNext: "+response.getData());
                    }
                });
    }

    /**
     * Calls the same endpoint with the same page parameter as doRefresh. Results go to the
     * load-more hooks, which add them to the list.
     */
    @Override
    protected void doLoadMore() {
        Api.sDefaultService.getInvite(HttpParams.getBasicPageParams(mPage))
                .compose(Transformer.<InviteData>serverTransformer())
                .compose(Transformer.<InviteData>switchSchedulers())
                .compose(this.<InviteData>bindToLifecycle())
                .subscribe(new RxSubscriber<InviteData>() {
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
                    public void onNext(InviteData response) {
                        super.onNext(response);
                        onLoadMoreSuccess(response.getData());
                    }
                });
    }
}
