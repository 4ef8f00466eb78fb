/*
 * Turns a list of rank entries into small avatar-and-nick cells built in code. getView reuses the
 * ViewHolder kept in a recycled view's tag or builds a fresh cell. It then reads the portrait and
 * nick from the entry's user info, with the default head drawable and the uid as fallbacks.
 */
package com.obsato.tonight.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinetix.lib.base.BaseListAdapter;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.obsato.entity.RankData;
import com.obsato.tonight.R;
import com.xgr.utils.DensityUtils;

import java.util.List;

/**
 * Avatars of the top intimacy persons (monthly) on a user's profile, highest first, each with the
 * nick under it.
 */
public class IntimacyAdapter extends BaseListAdapter<RankData.RankPageData.RankListData> {

    public IntimacyAdapter(Activity activity, List<RankData.RankPageData.RankListData> listData) {
        super(activity, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = holder.build();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RankData.RankPageData.RankListData item = listData.get(position);
        // Both start as null, so an entry without user info still goes through the same load and
        // text calls below, which overwrite what a recycled cell showed before.
        String portrait = null;
        String nick = null;
        if (item.getUser_info() != null) {
            portrait = item.getUser_info().getPortrait();
            nick = item.getUser_info().getNick();
        }
        GlideImageLoader.loadImage(portrait, R.drawable.default_head, holder.ivAvatar);
        // An empty or missing nick shows the numeric uid instead: uid 10086 with nick "" shows
        // "10086".
        holder.tvNick.setText(TextUtils.isEmpty(nick) ? String.valueOf(item.getUid()) : nick);
        return convertView;
    }

    private class ViewHolder {
        ImageView ivAvatar;
        TextView tvNick;

        /**
         * Builds a centred vertical column with small padding: a 40 square avatar cropped to fill,
         * above the nick.
         */
        View build() {
            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = DensityUtils.dip2px(context, 4);
            item.setPadding(padding, padding, padding, padding);

            ivAvatar = new ImageView(context);
            int size = DensityUtils.dip2px(context, 40);
            ivAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(ivAvatar, new LinearLayout.LayoutParams(size, size));

            tvNick = new TextView(context);
            tvNick.setTextColor(Color.parseColor("#666666"));
            tvNick.setTextSize(11);
            tvNick.setSingleLine(true);
            // The nick stays on one line at most five ems wide and is cut with an ellipsis at the
            // end, so a long nick cannot widen the cell.
            tvNick.setMaxEms(5);
            tvNick.setEllipsize(TextUtils.TruncateAt.END);
            item.addView(tvNick, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return item;
        }
    }
}
