/*
 * Drives a pull-to-refresh list on an IRecyclerView, leaving subclasses to supply the adapter, the
 * header views and the actual fetching through doRefresh and doLoadMore. initViews wires up the
 * adapter and the refresh and load-more listeners, then either starts a refresh or shows the empty
 * view. A refresh resets mPage to 1, and the subclass reports back through onRefreshSuccess or
 * onRefreshFailed. A load-more reports through onLoadMoreSuccess or onLoadMoreFailed, which keep
 * the page counter and the footer status in step. One errorView serves as both the empty panel and
 * the network-error panel, and tapping it starts a new refresh.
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

public abstract class UnilinePTRListFragment<D> extends BaseFragment implements OnItemClickListener<D>,
        OnRefreshListener, OnLoadMoreListener, View.OnClickListener {
    protected IRecyclerView iRecyclerView;
    protected LoadMoreFooterView loadMoreFooterView;
    protected RelativeLayout rlRecyclerViewContainer;
    /**
     * Page counter: refresh() sets it to 1, a refresh that returns rows sets it to 2, and each
     * non-empty load-more raises it by one, so after a refresh and two more pages it is 4.
     */
    protected int mPage;
    /**
     * Holds the value mPage had before refresh() reset it, so that a failed refresh can put it
     * back.
     */
    private int mPageBeforeRefresh;
    LinearLayout errorView;//基础错误视图（网络错误、服务端错误、没有数据）
    ImageView errorPic;//列表空信息提示图片
    TextView errorText;//列表空信息提示文字
    protected NavigationBar navigation;//基本导航条
    protected BaseRecyclerAdapter<D> mAdapter;
    protected FrameLayout listTop,listBottom;//列表顶部

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ptr_recycler;
    }

    @Override
    protected void findViews(View view) {
        rlRecyclerViewContainer = (RelativeLayout) view.findViewById(R.id.recyclerViewContainer);
        iRecyclerView = (IRecyclerView) view.findViewById(R.id.iRecyclerView);
        errorView = (LinearLayout) view.findViewById(R.id.llErrorView);
        errorPic = view.findViewById(R.id.errorPic);
        errorText = view.findViewById(R.id.errorText);
        navigation = (NavigationBar) view.findViewById(R.id.navigation);
        listTop = (FrameLayout) view.findViewById(R.id.listTop);
        listBottom = (FrameLayout) view.findViewById(R.id.listBottom);
        errorView.setOnClickListener(this);
    }

    @Override
    protected void setListenter() {

    }

    @Override
    protected void initViews() {
        // getLayoutManager is a hook, so a subclass may return another manager in place of the
        // vertical linear one.
        iRecyclerView.setLayoutManager(getLayoutManager());
        // The footer comes from the library's view and is kept here so that onLoadMore and the
        // load-more callbacks can set its status.
        loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();
        mAdapter = createAdapter();
        iRecyclerView.setIAdapter(mAdapter);
        // getDivider is called twice here, and only the instance returned by the second call is
        // added as a decoration.
        if (getDivider() != null) {
            iRecyclerView.addItemDecoration(getDivider());
        }
        iRecyclerView.setOnRefreshListener(this);
        iRecyclerView.setOnLoadMoreListener(this);
        mAdapter.setOnItemClickListener(this);

        if (autoRefresh()) {//默认自动刷新
            // Posting puts the call on the view's message queue, so the header starts refreshing
            // after the current setup pass and not inside initViews.
            iRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    iRecyclerView.setRefreshing(true);
                }
            });
        } else {
            // With auto refresh off, the list starts on the empty panel until the user taps it or
            // pulls down.
            showEmptyView();
        }

    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    /**
     * Only errorView registers this listener, so a tap on the empty or error panel starts a
     * refresh in the same way as the automatic one.
     */
    @Override
    public void onClick(View v) {
        iRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                iRecyclerView.setRefreshing(true);
            }
        });
    }

    @Override
    public void onRefresh() {
        // The footer is hidden while page 1 is fetched again, which drops any earlier end or error
        // status.
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        hideErrorView();//去除错误视图
        refresh();
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // Load-more runs only when the footer reports that it can load and the list already has
        // items, so an empty list never asks for a further page.
        if (loadMoreFooterView.canLoadMore() && mAdapter.getItemCount() > 0) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            loadMore();
        }
    }

    //需自己实现
    @Override
    protected void getData() {
    }

    @Override
    public void onItemClick(int position, D item, View view) {

    }

    private void toggleRefreshHeader() {
        if (iRecyclerView.getRefreshHeaderView() instanceof BatVsSupperHeaderView) {
            ClassicRefreshHeaderView header = new ClassicRefreshHeaderView(getActivity());
            header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getActivity(), 80)));
            iRecyclerView.setRefreshHeaderView(header);

            Toast.makeText(getActivity(), "Classic style", Toast.LENGTH_SHORT).show();
        } else if (iRecyclerView.getRefreshHeaderView() instanceof ClassicRefreshHeaderView) {
            iRecyclerView.setRefreshHeaderView(R.layout.layout_irecyclerview_refresh_header);

            Toast.makeText(getActivity(), "Bat man vs Super man style", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The current page is saved before the reset, so that onRefreshFailed can restore it.
     */
    private void refresh() {
        mPageBeforeRefresh = mPage;
        mPage = 1;
        doRefresh();
    }

    /**
     * 添加HeaderView
     */
    private void addHeaderView() {
        // Old header views are removed first, so calling addHeadView after every successful
        // refresh does not stack duplicates.
        if (iRecyclerView.getHeaderContainer().getChildCount() > 0) {
            iRecyclerView.getHeaderContainer().removeAllViews();
        }
        addHeadView();
    }

    /**
     * Uses the same errorView as the empty view and differs only in showing the network-error
     * text.
     */
    private void showError() {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
            errorText.setText(getString(R.string.error_check_network));
        }
    }

    private void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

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

    /**
     * 增加头布局
     */
    protected abstract void addHeadView();


    /**
     * create a specific adapter
     *
     * @return
     */
    protected abstract BaseRecyclerAdapter<D> createAdapter();

    /**
     * Must fetch page 1 and end by calling onRefreshSuccess or onRefreshFailed; in this class only
     * those two stop the refresh header.
     */
    protected abstract void doRefresh();

    protected void onRefreshSuccess(List<D> list) {
        iRecyclerView.setRefreshing(false);
        if (ListUtils.isEmpty(list)) {
            addHeaderView();
            // Old items are cleared and any header stays. The empty view only shows when neither
            // items nor headers exist.
            mAdapter.clear();
            if (iRecyclerView.getHeaderContainer().getChildCount() == 0) {
                showEmptyView();
            }
        } else {
            // Page 1 returned rows, so the next load-more asks for page 2.
            mPage = 2;
            addHeaderView();//先添加头部，如果存在的话
            hideEmptyView();
            // setList replaces the previous rows, whereas load-more uses append.
            mAdapter.setList(list);
        }
    }

    protected void onRefreshFailed(ApiException e) {
        e.printStackTrace();
        iRecyclerView.setRefreshing(false);
        // Only a refresh() sets mPage to 1; a subclass's own page-1 search leaves it as it was.
        if (mPage == 1) {
            mPage = mPageBeforeRefresh;
        }
        // The panel shows only over an empty list; when rows are already shown, for example 20
        // from an earlier refresh, they stay visible and the toast is the only sign of failure.
        if (mAdapter.getItemCount() == 0) {
            // A ServerException cause shows the empty text, and any other cause shows the
            // network-error text.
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

    /**
     * Must fetch the next page and end by calling onLoadMoreSuccess or onLoadMoreFailed, which are
     * the only calls here that move the footer out of LOADING.
     */
    protected abstract void doLoadMore();

    protected void onLoadMoreSuccess(List<D> list) {
        if (ListUtils.isEmpty(list)) {
            // An empty page sets the footer to its end status.
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
        } else {
            // mPage advances only when rows came back.
            mPage++;
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            mAdapter.append(list);
        }
    }

    protected void onLoadMoreFailed(ApiException e) {
        e.printStackTrace();
        // mPage is left unchanged, so a later load-more asks for the same page again.
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
        Toast.makeText(getActivity(), e.message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 是否自动刷新
     *
     * @return
     */
    protected boolean autoRefresh() {
        // Return false to skip the first refresh and show the empty view instead.
        return true;
    }

    /**
     * 默认没有分割线，子类自己去定义
     * @return
     */
    protected RecyclerView.ItemDecoration getDivider(){
        return null;
    }
}
