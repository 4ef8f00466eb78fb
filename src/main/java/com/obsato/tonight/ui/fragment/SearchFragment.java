/*
 * Searches users by name and lists the matches below a search box in a pull-to-refresh list. A
 * query reaches the server in three ways: typing, which timeSearch debounces; the keyboard's
 * search action, through searchUser; and the base list's refresh and load-more hooks, which reread
 * the box and send the inherited page number mPage. All three paths report into the same
 * onRefreshSuccess/onLoadMoreSuccess and failure methods. The field content holds the box text
 * read by whichever handler ran last. Clearing the box empties the adapter, and tapping a result
 * opens a chat for system accounts and the user detail screen for everyone else.
 */
package com.obsato.tonight.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.UnilinePTRListFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.prinetix.lib.widget.footer.LoadMoreFooterView;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.SearchData;
import com.obsato.entity.base.XBResponse;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.manager.GlobalConfigManager;
import com.obsato.tonight.ui.activity.UserDetailActivity;
import com.obsato.tonight.ui.adapter.SearchListAdapter;
import com.obsato.tonight.ui.chat.ChatActivity;
import com.obsato.umeng.UmengManager;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.xgr.utils.ToastUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SearchFragment extends UnilinePTRListFragment<AnchorEntity> {

    EditText etSearch;

    TextView tvCancelSearch;

    /**
     * Latest box text, overwritten by the editor action, the text watcher, doRefresh and
     * doLoadMore; it starts empty.
     */
    String content = "";

    @Override
    protected boolean autoRefresh() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Inflated with a null parent and then attached by hand to listTop, so the box sits above
        // the list.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.header_search, null, false);
        listTop.addView(view);
        etSearch = (EditText) view.findViewById(R.id.etSearch);
        tvCancelSearch = (TextView) view.findViewById(R.id.tvCancelSearch);
        // The fragment itself handles the click, and onClick closes the hosting activity.
        tvCancelSearch.setOnClickListener(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search key starts a request, and only for text that is non-empty after
                // trimming, e.g. "  " trims to "" and is ignored.
                if (i == EditorInfo.IME_ACTION_SEARCH){
                    content = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)){
                        searchUser(content);
                    }
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                content = etSearch.getText().toString().trim();
                // Clearing the box empties the list at once, because the debounced stream filters
                // out empty text and never sends a request for it. The adapter is null until
                // createAdapter has run, hence the check.
                if (TextUtils.isEmpty(content) && searchListAdapter!=null){
                    searchListAdapter.clear();
                }
            }
        });

        // Started only after etSearch is bound, since the stream observes that view.
        timeSearch();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.tvCancelSearch:
                // Cancel closes the whole hosting activity, not just this fragment.
                getActivity().finish();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page start in onResume and page end in onPause are paired under the class's simple name.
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
    protected BaseRecyclerAdapter<AnchorEntity> createAdapter() {
        searchListAdapter = new SearchListAdapter();
        return searchListAdapter;
    }

    /**
     * Kept so the text watcher can clear the list; it is assigned only in createAdapter.
     */
    SearchListAdapter searchListAdapter;


    @Override
    protected void doRefresh() {
        content = etSearch.getText().toString();
        // With an empty box no request is sent, and the refresh indicator is stopped so it does
        // not keep spinning. The text is not trimmed here, so a box of only spaces still sends a
        // request.
        if (TextUtils.isEmpty(content)){
            iRecyclerView.setRefreshing(false);
            return;
        }
        // Sends mPage and the box text. serverTransformer turns the wrapped response into
        // SearchData, and bindToLifecycle ties the subscription to the fragment's lifecycle.
        Api.sDefaultService.searchUser(HttpParams.getSearchParams(mPage,content))
                .compose(Transformer.<SearchData>serverTransformer())
                .compose(Transformer.<SearchData>switchSchedulers())
                .compose(this.<SearchData>bindToLifecycle())
                .subscribe(new RxSubscriber<SearchData>() {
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
                        // A failure is passed to the base list's failure handling and also shown
                        // as a long toast.
                        onRefreshFailed(e);
                        ToastUtils.showLongToast(getActivity(),e.message);
                    }

                    @Override
                    public void onNext(SearchData data) {
                        super.onNext(data);
                        onRefreshSuccess(data.getData());
                    }
                });
    }

    @Override
    protected void doLoadMore() {
        content = etSearch.getText().toString();
        if (TextUtils.isEmpty(content)){
            // With an empty box the footer is hidden and no further page is fetched.
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            return;
        }
        Api.sDefaultService.searchUser(HttpParams.getSearchParams(mPage,content))
                .compose(Transformer.<SearchData>serverTransformer())
                .compose(Transformer.<SearchData>switchSchedulers())
                .compose(this.<SearchData>bindToLifecycle())
                .subscribe(new RxSubscriber<SearchData>() {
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
                        ToastUtils.showLongToast(getActivity(),e.message);
                    }

                    @Override
                    public void onNext(SearchData data) {
                        super.onNext(data);
                        // Rows from this page go through the load-more path rather than the
                        // refresh path.
                        onLoadMoreSuccess(data.getData());
                    }
                });
    }

    @Override
    public void onItemClick(int position, AnchorEntity anchorEntity, View view) {
        super.onItemClick(position, anchorEntity, view);
        // 判断是否是系统账号
        if (GlobalConfigManager.getInstance().isSystemAccount(anchorEntity.getUid())) {
            // System accounts open a one-to-one chat keyed by the uid as a string; every other row
            // opens the user detail screen.
            ChatActivity.startC2CChatWithAnchor(getActivity(), String.valueOf(anchorEntity.getUid()), anchorEntity);
        } else {
            UserDetailActivity.start(getActivity(), anchorEntity);
        }
    }

    private void searchUser(String name){
        // Always asks for page 1, whatever mPage holds. A loading dialog is shown for the request
        // and dismissed on both success and error.
        Api.sDefaultService.searchUser(HttpParams.getSearchParams(1,name))
                .compose(Transformer.<SearchData>serverTransformer())
                .compose(Transformer.<SearchData>switchSchedulers())
                .compose(this.<SearchData>bindToLifecycle())
                .subscribe(new RxSubscriber<SearchData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        dismissLoadingDialog();
                        onRefreshFailed(e);
                        ToastUtils.showLongToast(getActivity(),e.message);
                    }

                    @Override
                    public void onNext(SearchData data) {
                        super.onNext(data);
                        dismissLoadingDialog();
                        onRefreshSuccess(data.getData());
                    }
                });
    }

    private void timeSearch(){
        // skip(1) drops the current text that textChanges emits on subscription, so opening the
        // screen sends no request. debounce waits for 500 ms without a change, so typing "a", "b",
        // "c" inside that gap yields a single request for "abc".
        RxTextView.textChanges(etSearch)
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence charSequence) {
                        return charSequence.length() > 0;
                    }
                })
                .observeOn(Schedulers.io())

                .switchMap(new Func1<CharSequence, Observable<XBResponse<SearchData>>>() {
                    @Override
                    public Observable<XBResponse<SearchData>> call(CharSequence charSequence) {
                        return Api.sDefaultService.searchUser(HttpParams.getSearchParams(1,charSequence.toString()));
                    }
                })
                .compose(Transformer.<SearchData>serverTransformer())
                .compose(Transformer.<SearchData>switchSchedulers())
                .compose(this.<SearchData>bindToLifecycle())
                .subscribe(new RxSubscriber<SearchData>() {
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
                        ToastUtils.showLongToast(getActivity(),e.message);
                        // Keep search-as-you-type running after a failed request.
                        timeSearch();
                    }

                    @Override
                    public void onNext(SearchData data) {
                        super.onNext(data);
                        // The box was cleared while this request was in flight.
                        if (etSearch.length() == 0) {
                            return;
                        }
                        onRefreshSuccess(data.getData());
                    }
                });
    }
}
