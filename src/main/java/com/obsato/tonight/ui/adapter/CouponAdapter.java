/*
 * Lists anchors as coupon rows, each showing a cover image, nickname, city and an age computed
 * from the birthday, plus a choose button. Pressing choose logs an analytics event, closes the
 * coupon screen and starts a video call with that row's anchor. The adapter holds the caller's
 * list and reads it on every bind, so the list must stay non-null and match what RecyclerView was
 * last told.
 */
package com.obsato.tonight.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinetix.lib.utils.image.AppManager;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.obsato.entity.AnchorEntity;
import com.obsato.tonight.R;
import com.obsato.tonight.manager.CallManager;
import com.obsato.tonight.ui.activity.CouponActivity;
import com.obsato.tonight.util.imageselect.view.SquareImageView;
import com.obsato.umeng.UmengManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list itself, so later edits to
     * that list show only after a notify call.
     */
    private List<AnchorEntity> anchors = new ArrayList<>();

    public CouponAdapter(List<AnchorEntity> anchors) {
        this.anchors = anchors;
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        final AnchorEntity anchor = anchors.get(position);
        GlideImageLoader.loadRoundRectImage(anchor.getCover_img(),4,0,holder.ivConpon);
        holder.tvAnchorNick.setText(anchor.getNick());
        // An empty or null city falls back to a fixed label, so a recycled row never keeps the
        // previous anchor's city.
        if (!TextUtils.isEmpty(anchor.getCity())){
            holder.tvAnchorCity.setText(anchor.getCity());
        }else {
            holder.tvAnchorCity.setText("火星");
        }
        // Only the part before the first slash is used, taken as a year; age is the current year
        // minus it, so a year 25 below the current one shows 25. A birthday without a numeric
        // first part makes parseInt throw and a null birthday throws before that.
        String[] strings = anchor.getBirthday().split("/");
        int age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(strings[0]);
        holder.tvAnchorAge.setText(age + "岁");

        holder.tvChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengManager.onEvent(view.getContext(), "CallFreeChat");
                // The coupon screen is asked to finish first, and the call then starts from
                // whatever AppManager reports as the current activity after that request.
                AppManager.getInstance().finishActivity(CouponActivity.class);
                // The captured anchor is the row's entity at bind time, not at click time.
                CallManager.beginVideoCall(AppManager.getInstance().currentActivity(), null, anchor, 1, "coupon", 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return anchors.size();
    }

    static class CouponViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivConpon)
        SquareImageView ivConpon;
        @BindView(R.id.tvAnchorNick)
        TextView tvAnchorNick;
        @BindView(R.id.tvAnchorAge)
        TextView tvAnchorAge;
        @BindView(R.id.tvAnchorCity)
        TextView tvAnchorCity;
        @BindView(R.id.tvChoose)
        TextView tvChoose;
        @BindView(R.id.llGift)
        LinearLayout llGift;
        CouponViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
