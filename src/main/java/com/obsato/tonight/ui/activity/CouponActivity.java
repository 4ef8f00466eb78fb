/*
 * Shows the user's coupon balance as a number of minutes, alongside a three-column grid of items
 * fetched from the voucher endpoint. start() packs the count into the intent and onCreate reads it
 * back. setListener installs the grid layout manager, and updateUI sets the text and fires the
 * request. Each response replaces the grid's adapter, and tapping the jump text closes the screen.
 */
package com.obsato.tonight.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.obsato.entity.response.RecommandData;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.adapter.CouponAdapter;
import com.obsato.tonight.util.StatusBarUtils;
import com.trello.rxlifecycle.android.ActivityEvent;

public class CouponActivity extends BaseActivity {

    /**
     * Intent extra key shared by start() and onCreate; the value is an int.
     */
    public static final String KEY_COUPON_COUNT = "COUPON_COUNT";

    @BindView(R.id.tvCouponNumber)
    TextView tvCouponNumber;
    @BindView(R.id.tvJump)
    TextView tvJump;
    @BindView(R.id.rvAnchor)
    RecyclerView rvAnchor;

    /**
     * Stays 0 when the extra is absent, which displays as 0分钟.
     */
    private int mCouponCount = 0;

    public static void start(Context context, int couponCount) {
        Intent intent = new Intent();
        intent.setClass(context, CouponActivity.class);
        intent.putExtra(KEY_COUPON_COUNT, couponCount);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the count is already set for anything the base class runs
        // during creation.
        mCouponCount = getIntent().getIntExtra(KEY_COUPON_COUNT, 0);

        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_coupon);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {
        // Three columns; the adapter attached later in onNext lays out its items in this grid.
        GridLayoutManager gl = new GridLayoutManager(getActivity(), 3);
        rvAnchor.setLayoutManager(gl);
    }

    @Override
    protected void updateUI() {
        // For example, a count of 30 shows as 30分钟.
        tvCouponNumber.setText(mCouponCount + "分钟");

        getAnchorList();
    }

    @OnClick(R.id.tvJump)
    @Override
    public void onClick(View view) {
        // Bound through @OnClick to tvJump, so this closes the screen without returning a result.
        finish();
    }

    private void getAnchorList() {
        UserManager.ins().getUserEntity().getGender();
        // bindUntilEvent(DESTROY) unsubscribes when the activity is destroyed, so onNext cannot
        // touch rvAnchor after that point.
        Api.sDefaultService.getVoucherList(HttpParams.getVoucherParams(2, 9)).compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RxSubscriber<RecommandData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onNext(RecommandData data) {
                        // Each response builds a new adapter from data.getData() instead of
                        // updating the old one, so another call replaces the whole list.
                        rvAnchor.setAdapter(new CouponAdapter(data.getData()));
                    }
                });
    }

    @Override
    protected void onViewClick(View view) {

    }
}
