/*
 * Shows a gift wall for a GiftRankResponse handed over through the launching intent. start() packs
 * the response into the intent and onCreate reads it back. setListener lays the response's rank
 * groups out in a four-column grid, and updateUI shows the combined gift count of those groups.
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

import com.prinetix.lib.activity.BaseActivity;
import com.obsato.entity.GiftGroupEntity;
import com.obsato.entity.response.GiftRankResponse;
import com.obsato.tonight.R;
import com.obsato.tonight.ui.adapter.GiftWallAdapter;
import com.obsato.tonight.util.ScreenUtils;
import com.obsato.tonight.util.StatusBarUtils;

public class GiftActivity extends BaseActivity {
    public static final String KEY_GIFT = "gift";

    private GiftRankResponse mGiftRankResponse;

    @BindView(R.id.rvGift)
    RecyclerView rvGift;
    @BindView(R.id.tvGiftTotalCount)
    TextView tvGiftTotalCount;

    /**
     * The extra is read back with getSerializableExtra, so the response travels as a Serializable.
     */
    public static void start(Context context, GiftRankResponse giftRankResponses) {
        Intent intent = new Intent();
        intent.setClass(context, GiftActivity.class);
        intent.putExtra(KEY_GIFT, giftRankResponses);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Read before super.onCreate, so the field is already set for any hook that super.onCreate
        // calls; setListener and updateUI both dereference it.
        mGiftRankResponse = (GiftRankResponse) getIntent().getSerializableExtra(KEY_GIFT);

        StatusBarUtils.setStatusBarTranslucent(this, true);

        super.onCreate(savedInstanceState);

        // Tops the content frame with padding equal to the status bar height, so the layout starts
        // below the translucent bar rather than under it.
        findViewById(android.R.id.content).setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_gift);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        rvGift.setLayoutManager(gridLayoutManager);
        // The adapter gets the same rank list that getGiftTotalCount sums, so the grid and the
        // total describe the same groups.
        GiftWallAdapter giftWallAdapter = new GiftWallAdapter(mGiftRankResponse.rank);
        rvGift.setAdapter(giftWallAdapter);
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void updateUI() {
        // String.valueOf is needed because setText(int) would treat the number as a string
        // resource id.
        tvGiftTotalCount.setText(String.valueOf(getGiftTotalCount()));
    }

    // Each group's gift count is its coin total divided by the gift's unit price.
    private int getGiftTotalCount() {
        int count = 0;
        for (int i = 0; i < mGiftRankResponse.rank.size(); i++) {
            GiftGroupEntity giftGroupEntity = mGiftRankResponse.rank.get(i);
            // For example, a group with 300 coins of a gift priced 100 adds 3 to the count.
            count += giftGroupEntity.coin_amount / giftGroupEntity.gift_info.coin_price;
        }
        return count;
    }
}
