/*
 * Activity form of the paged pull-to-refresh list. onCreate inflates the layout and wires a
 * vertical LinearLayoutManager, the subclass adapter and the refresh, load-more and item-click
 * listeners. It always posts an initial setRefreshing(true). onRefresh resets the footer, hides
 * the error view and calls doRefresh with mPage at 1, and onLoadMore calls doLoadMore. Subclasses
 * report through the success and failure callbacks, which keep mPage, the adapter and the footer
 * in step; the error view is only shown or hidden.
 */
package com.prinetix.lib.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.prinetix.lib.R;
import com.prinetix.lib.widget.footer.LoadMoreFooterView;
import com.prinetix.lib.widget.header.BatVsSupperHeaderView;
import com.prinetix.lib.widget.header.ClassicRefreshHeaderView;
import com.xgr.utils.DensityUtils;
import com.xgr.utils.ListUtils;

import java.util.List;

public abstract class PtrRecyclerViewActivity<D> extends AppCompatActivity implements OnItemClickListener<D>, OnRefreshListener, OnLoadMoreListener, View.OnClickListener {
    protected IRecyclerView iRecyclerView;
    protected LinearLayout errorView;
    protected ImageView errorPic;
    protected TextView errorText;
    protected LoadMoreFooterView loadMoreFooterView;
    protected BaseRecyclerAdapter<D> mAdapter;
    /**
     * Next page to request: 1 during a refresh and 2 after a non-empty one. It rises by one for
     * each non-empty load-more page.
     */
    protected int mPage;
    /**
     * Value of mPage before the current refresh; it is restored when that refresh fails or returns
     * nothing.
     */
    private int mPageBeforeRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ptr_recycler);
        iRecyclerView = findViewById(R.id.iRecyclerView);
        errorView = findViewById(R.id.errorView);
        errorPic = findViewById(R.id.errorPic);
        errorText = findViewById(R.id.errorText);
        // A tap on the error view retries the refresh through onClick.
        errorView.setOnClickListener(this);
        iRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadMoreFooterView = (LoadMoreFooterView) iRecyclerView.getLoadMoreFooterView();
        mAdapter = createAdapter();
        iRecyclerView.setIAdapter(mAdapter);
        iRecyclerView.setOnRefreshListener(this);
        iRecyclerView.setOnLoadMoreListener(this);
        mAdapter.setOnItemClickListener(this);
        // Queued on the view so the first refresh starts after onCreate returns. Every instance
        // starts with a refresh; there is no switch to skip it.
        iRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                iRecyclerView.setRefreshing(true);
            }
        });
    }

    protected abstract BaseRecyclerAdapter<D> createAdapter();

    @Override
    public void onClick(View view) {
        iRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                iRecyclerView.setRefreshing(true);
            }
        });
    }

    @Override
    public void onItemClick(int position, D data, View view) {
        // By default a click only shows the adapter position in a toast; subclasses can override
        // it.
        Toast.makeText(this, String.valueOf(position), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRefresh() {
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        hideErrorView();
        refresh();
    }

    @Override
    public void onLoadMore(View loadMoreView) {
        // No paging while the footer reports it cannot load or while the list is empty, so page 2
        // is never requested before a first page has arrived.
        if (loadMoreFooterView.canLoadMore() && mAdapter.getItemCount() > 0) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
            loadMore();
        }
    }

    private void toggleRefreshHeader() {
        // Switches between the two header styles. The classic one is built in code at full width
        // and 80 dp tall, the other is inflated from a layout, and a toast names the new style.
        if (iRecyclerView.getRefreshHeaderView() instanceof BatVsSupperHeaderView) {
            ClassicRefreshHeaderView headerView = new ClassicRefreshHeaderView(this);
            headerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 80)));
            iRecyclerView.setRefreshHeaderView(headerView);
            Toast.makeText(this, "Classic style", Toast.LENGTH_SHORT).show();
        } else if (iRecyclerView.getRefreshHeaderView() instanceof ClassicRefreshHeaderView) {
            iRecyclerView.setRefreshHeaderView(R.layout.layout_irecyclerview_refresh_header);
            Toast.makeText(this, "Bat man vs Super man style", Toast.LENGTH_SHORT).show();
        }
    }

    private void refresh() {
        // Saving mPage first lets an empty or failed refresh restore it; doRefresh sees mPage ==
        // 1.
        mPageBeforeRefresh = mPage;
        mPage = 1;
        doRefresh();
    }

    protected abstract void doRefresh();

    protected abstract void addHeadView();

    private void addHeaderView() {
        // Clearing the header container before addHeadView stops repeated refreshes from stacking
        // header copies.
        if (iRecyclerView.getHeaderContainer().getChildCount() > 0) {
            iRecyclerView.getHeaderContainer().removeAllViews();
        }

        addHeadView();
    }

    private void showError() {
        // Only visibility changes here; errorText is not touched.
        errorView.setVisibility(View.VISIBLE);
    }

    private void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }

    protected void onRefreshSuccess(List<D> result) {
        iRecyclerView.setRefreshing(false);

        // An empty refresh keeps the current rows and page number rather than clearing them, and
        // does not rebuild the header. The error view appears only when nothing is listed.
        if (ListUtils.isEmpty(result)) {
            mPage = mPageBeforeRefresh;
            if (mAdapter.getItemCount() == 0) {
                showError();
            }
        } else {
            // Page 1 is now shown, so the next load-more asks for page 2.
            mPage = 2;
            addHeaderView();
            mAdapter.setList(result);
        }
    }

    protected void onRefreshFailed(Exception e) {
        e.printStackTrace();
        iRecyclerView.setRefreshing(false);
        // The saved page is restored, so existing rows and paging stay consistent after the
        // failure.
        mPage = mPageBeforeRefresh;
        // With rows on screen, only the toast reports the failure and the rows stay.
        if (mAdapter.getItemCount() == 0) {
            showError();
        }
        Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
    }

    private void loadMore() {
        doLoadMore();
    }

    protected abstract void doLoadMore();

    protected void onLoadMoreSuccess(List<D> result) {
        // An empty page ends paging in the footer without touching mPage. A non-empty page
        // advances mPage and is appended as a range insert.
        if (ListUtils.isEmpty(result)) {
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
        } else {
            mPage += 1;
            loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
            mAdapter.append(result);
        }
    }

    protected void onLoadMoreFailed(Exception e) {
        e.printStackTrace();
        // mPage is not advanced, so the failed page is still the next one to request.
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
        Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
    }
}
