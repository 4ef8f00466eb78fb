/*
 * A pull-to-refresh list of invite entries, shown with InviteListAdapter. Both refresh and
 * load-more fetch a page from getInviteList, keyed by the inherited mPage value. The result is
 * passed back to the base class's success or failure hooks. Page views are reported to
 * UmengManager on resume and pause.
 */
package com.obsato.tonight.ui.fragment;

import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.UnilinePTRListFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.obsato.entity.InviteData;
import com.obsato.entity.InviteDataItem;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.ui.adapter.InviteListAdapter;
import com.obsato.umeng.UmengManager;

public class InviteListFragment extends UnilinePTRListFragment<InviteDataItem> {
    @Override
    protected BaseRecyclerAdapter<InviteDataItem> createAdapter() {
        return new InviteListAdapter();
    }

    @Override
    protected void addHeadView() {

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

    /**
     * Requests the page given by mPage and reports the result through onRefreshSuccess or
     * onRefreshFailed. On success it passes only the item list from response.getData().
     */
    @Override
    protected void doRefresh() {
        // The transformers are applied in order: server-response handling, then thread switching,
        // then lifecycle binding. The lifecycle binding stops callbacks from arriving after the
        // fragment's lifecycle ends.
        Api.sDefaultService.getInviteList(HttpParams.getBasicPageParams(mPage))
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
                        // super.onError runs first so that the subscriber's shared error handling
                        // happens before the list reports the failure.
                        onRefreshFailed(e);
                    }

                    @Override
                    public void onNext(InviteData response) {
                        super.onNext(response);
                        onRefreshSuccess(response.getData());
                    }

                });
    }

    /**
     * Makes the same request as doRefresh and also keys it by mPage. The only difference is that
     * the result goes to the load-more hooks, so the base class appends the items instead of
     * replacing them.
     */
    @Override
    protected void doLoadMore() {
        Api.sDefaultService.getInviteList(HttpParams.getBasicPageParams(mPage))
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
                        // Only the item list inside the response is handed on. Any other fields of
                        // InviteData are not used here.
                        onLoadMoreSuccess(response.getData());
                    }

                });
    }
}
