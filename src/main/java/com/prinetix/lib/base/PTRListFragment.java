/*
 * Base fragment for a paged pull-to-refresh list. initViews wires the layout manager, the subclass
 * adapter, an optional divider and the refresh, load-more and item-click listeners, then either
 * starts refreshing or shows the empty view. onRefresh resets the footer and calls doRefresh with
 * mPage at 1, and onLoadMore calls doLoadMore. Subclasses report back through
 * onRefreshSuccess/onRefreshFailed and onLoadMoreSuccess/onLoadMoreFailed, which keep mPage, the
 * adapter, the footer status and one shared error/empty view in step.
 */
package com.prinetix.lib.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.prinetix.lib.R;
import com.prinetix.lib.fragment.BaseFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.ServerException;
import com.prinetix.lib.widget.NavigationBar;
import com.prinetix.lib.widget.footer.LoadMoreFooterView;
import com.prinetix.lib.widget.header.BatVsSupperHeaderView;
import com.prinetix.lib.widget.header.ClassicRefreshHeaderView;
import com.xgr.utils.DensityUtils;
import com.xgr.utils.ListUtils;

import java.util.List;

public abstract class PTRListFragment<D> extends BaseFragment implements OnItemClickListener<D>, OnRefreshListener, OnLoadMoreListener, View.OnClickListener {
    /**
     * 根视图
     */
    protected RelativeLayout rlRecyclerViewContainer;
    /**
     * 包含下拉刷新控件的列表
     */
    protected IRecyclerView iRecyclerView;
    /**
     * 错误提醒
     */
    LinearLayout errorView;
    ImageView errorPic;
    TextView errorText;
    /**
     * 标题
     */
    protected NavigationBar navigation;
    /**
     * 上拉加载更多视图
     */
    protected LoadMoreFooterView loadMoreFooterView;
    /**
     * 顶部视图
     */
    protected FrameLayout listTop;
    /**
     * 底部视图
     */
    protected FrameLayout listBottom;
    protected BaseRecyclerAdapter<D> mAdapter;
    /**
     * Next page number to request: 1 while a refresh runs and 2 after a non-empty refresh. It then
     * rises by one per non-empty load-more page, so a refresh followed by loading pages 2 and 3
     * leaves it at 4.
     */
    protected int mPage;
    /**
     * Value of mPage saved when a refresh starts, so a failed refresh can put paging back where it
     * was.
     */
    private int mPageBeforeRefresh;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ptr_recycler;
    }

    @Override
    protected void findViews(View rootView) {
        rlRecyclerViewContainer = rootView.findViewById(R.id.recyclerViewContainer);
        iRecyclerView = rootView.findViewById(R.id.iRecyclerView);
        errorView = rootView.findViewById(R.id.llErrorView);
        errorPic = rootView.findViewById(R.id.errorPic);
        errorText = rootView.findViewById(R.id.errorText);
        navigation = rootView.findViewById(R.id.navigation);
        listTop = rootView.findViewById(R.id.listTop);
        listBottom = rootView.findViewById(R.id.listBottom);
        // Tapping the error or empty message retries through onClick.
        errorView.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        iRecyclerView.setLayoutManager(getLayoutManager());
        loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();
        mAdapter = createAdapter();
        iRecyclerView.setIAdapter(mAdapter);
        RecyclerView.ItemDecoration divider = getDivider();
        if (divider != null) {
            iRecyclerView.addItemDecoration(divider);
        }
        iRecyclerView.setOnRefreshListener(this);
        iRecyclerView.setOnLoadMoreListener(this);
        mAdapter.setOnItemClickListener(this);
        // Queued on the view, so setRefreshing runs on a later main-thread pass after initViews
        // has returned.
        if (autoRefresh()) {
            iRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    iRecyclerView.setRefreshing(true);
                }
            });
        } else {
            // Without auto refresh nothing is loaded yet, so the no-data message shows until a
            // refresh is started.
            showEmptyView();
        }
    }

    /**
     * 是否在初始化后自动刷新，默认为true
     */
    protected boolean autoRefresh() {
        return true;
    }

    @Override
    protected void setListenter() {

    }

    @Override
    protected void getData() {

    }

    protected abstract BaseRecyclerAdapter<D> createAdapter();

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    /**
     * 如果需要自定义分割线，重写此方法并返回自定义的分割线
     * 默认不需要分割线
     */
    protected RecyclerView.ItemDecoration getDivider() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Retry from the error view uses the same posted setRefreshing(true) as the start-up
        // refresh.
        iRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                iRecyclerView.setRefreshing(true);
            }
        });
    }

    @Override
    public void onItemClick(int position, D data, View view) {
    }

    @Override
    public void onRefresh() {
        // Hiding the footer first clears any THE_END or ERROR status left by earlier paging before
        // the first page is fetched again.
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        hideErrorView();
        refresh();
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // Paging is skipped when the footer reports it cannot load, or when the list is empty, so
        // an empty or failed first page never leads to a second-page request.
        if (loadMoreFooterView.canLoadMore() && mAdapter.getItemCount() > 0) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            loadMore();
        }
    }

    @SuppressWarnings("unused")
    private void toggleRefreshHeader() {
        // Switches between the two refresh header styles. The classic header is built in code at
        // full width and 80 dp tall, the other is inflated from a layout, and a toast names the
        // new style.
        if (iRecyclerView.getRefreshHeaderView() instanceof BatVsSupperHeaderView) {
            ClassicRefreshHeaderView headerView = new ClassicRefreshHeaderView(getActivity());
            headerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getActivity(), 80)));
            iRecyclerView.setRefreshHeaderView(headerView);
            Toast.makeText(getActivity(), "Classic style", Toast.LENGTH_SHORT).show();
        } else if (iRecyclerView.getRefreshHeaderView() instanceof ClassicRefreshHeaderView) {
            iRecyclerView.setRefreshHeaderView(R.layout.layout_irecyclerview_refresh_header);
            Toast.makeText(getActivity(), "Bat man vs Super man style", Toast.LENGTH_SHORT).show();
        }
    }

    private void refresh() {
        // mPage is saved before the reset so onRefreshFailed can restore it; doRefresh sees mPage
        // == 1.
        mPageBeforeRefresh = mPage;
        mPage = 1;
        doRefresh();
    }

    protected abstract void doRefresh();

    protected abstract void addHeadView();

    private void addHeaderView() {
        // Old header views are removed before addHeadView, so each refresh rebuilds the header
        // area instead of stacking copies.
        if (iRecyclerView.getHeaderContainer().getChildCount() > 0) {
            iRecyclerView.getHeaderContainer().removeAllViews();
        }

        addHeadView();
    }

    /**
     * Error and empty states share one view and differ only in their text. The null check covers
     * calls made before findViews has set the field.
     */
    private void showError() {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
            errorText.setText(R.string.error_check_network);
        }
    }

    private void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * The text comes from getEmptyText, which subclasses can override for a list-specific message.
     */
    protected void showEmptyView() {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
            errorText.setText(getEmptyText());
        }
    }

    protected String getEmptyText() {
        return getString(R.string.error_no_data);
    }

    private void hideEmptyView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    protected void onRefreshSuccess(List<D> result) {
        iRecyclerView.setRefreshing(false);

        // An empty result still rebuilds the header. The old items are dropped, and the empty
        // view is shown when the header area is empty as well; otherwise only the header remains.
        if (ListUtils.isEmpty(result)) {//增加headView
            addHeaderView();
            mAdapter.clear();
            if (iRecyclerView.getHeaderContainer().getChildCount() == 0) {
                showEmptyView();
            }
        } else {
            // A non-empty refresh means page 1 is loaded, so the next load-more asks for page 2.
            mPage = 2;
            addHeaderView();
            hideEmptyView();
            // setList clears and then appends from an empty list, so the adapter sends a full
            // data-set change.
            mAdapter.setList(result);
        }
    }

    protected void onRefreshFailed(ApiException e) {
        e.printStackTrace();
        iRecyclerView.setRefreshing(false);
        // A failed refresh restores the page saved in refresh, so paging continues from where it
        // was.
        mPage = mPageBeforeRefresh;
        // Messages appear only when nothing is listed; existing rows stay and only the toast
        // reports the failure. A ServerException cause shows the no-data text, and any other cause
        // shows the network error text.
        if (mAdapter.getItemCount() == 0) {
            if (e.getCause() instanceof ServerException) {
                showEmptyView();
            } else {
                showError();
            }
        }
        Toast.makeText(getActivity(), e.message, Toast.LENGTH_SHORT).show();
    }

    private void loadMore() {
        doLoadMore();
    }

    protected abstract void doLoadMore();

    protected void onLoadMoreSuccess(List<D> result) {
        // An empty page marks the end in the footer and leaves mPage unchanged. A non-empty page
        // advances mPage and is appended as a range insert.
        if (ListUtils.isEmpty(result)) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
        } else {
            mPage += 1;
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            mAdapter.append(result);
        }
    }

    protected void onLoadMoreFailed(ApiException e) {
        e.printStackTrace();
        // mPage is left unchanged, so the page that failed is still the next one to request.
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
        Toast.makeText(getActivity(), e.message, Toast.LENGTH_SHORT).show();
    }
}
