/*
 * Binds the comments of a post to rows built entirely in code, with each comment's replies added
 * as extra text lines beneath it. setDate swaps in the whole server reply, and getItemCount and
 * onBindViewHolder both read its data list, so the two always agree. Click listeners are attached
 * at bind time but read the holder's adapter position when the click happens, and both callbacks
 * pass the whole reply, not just one comment. EvaluateHolder builds one horizontal row per
 * comment; its reply container is cleared and refilled on every bind because holders are reused.
 */
package com.obsato.tonight.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetix.lib.utils.image.GlideImageLoader;
import com.obsato.entity.CircleDetailsListData;
import com.obsato.tonight.R;
import com.xgr.utils.DensityUtils;

import java.util.List;

/**
 * Comment list under a post: one row per comment (avatar, nick, text, time) with the replies to
 * it listed underneath as "nick：text". Tapping a row reports onItemClick(position, data) so the
 * host replies to that comment; tapping one of its replies reports
 * onItemChildClick(view, replyId, data, position) so the host replies to that reply.
 */
public class EvaluateAdapter extends RecyclerView.Adapter<EvaluateAdapter.EvaluateHolder> {

    /**
     * Implemented by the host screen; without a listener, taps on rows and replies do nothing.
     */
    public interface OnItemListener {
        void onItemClick(int position, CircleDetailsListData listData);

        /**
         * id is the reply's own id from getId(), and position is the position of the comment row
         * that holds the reply.
         */
        void onItemChildClick(View view, int id, CircleDetailsListData listData, int position);
    }

    private final Activity activity;
    /**
     * Null until setDate is called, and may be set to null again; getItemCount then returns 0 and
     * nothing is bound.
     */
    private CircleDetailsListData listData;
    private OnItemListener onItemListener;

    public EvaluateAdapter(Activity activity) {
        this.activity = activity;
    }

    /** Replaces the shown comments with the given reply of /article/comment. */
    public void setDate(CircleDetailsListData listData) {
        // The whole list is rebound on each call, so each bind rebuilds every row's reply lines.
        this.listData = listData;
        notifyDataSetChanged();
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @Override
    public int getItemCount() {
        return listData == null || listData.getData() == null ? 0 : listData.getData().size();
    }

    @Override
    public EvaluateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same row view serves every position, so viewType is not used.
        return new EvaluateHolder(activity);
    }

    @Override
    public void onBindViewHolder(final EvaluateHolder holder, int position) {
        // Only reached while getItemCount is above 0, so listData and its list are not null here.
        final CircleDetailsListData.DataBean item = listData.getData().get(position);
        GlideImageLoader.loadImage(item.getPortrait(), R.drawable.default_head, holder.ivAvatar);
        holder.tvNick.setText(item.getNick());
        holder.tvComment.setText(item.getComment());
        holder.tvTime.setText(item.getCreated_at());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, because the bound position is stale after
                // items are inserted or removed; a row being removed gives
                // RecyclerView.NO_POSITION and is ignored.
                int current = holder.getAdapterPosition();
                if (onItemListener != null && current != RecyclerView.NO_POSITION) {
                    onItemListener.onItemClick(current, listData);
                }
            }
        });

        // A reused holder still carries the reply lines of the comment it showed before, so they
        // are removed before any return.
        holder.llReplies.removeAllViews();
        List<CircleDetailsListData.DataBean> replies = item.getReply();
        if (replies == null || replies.isEmpty()) {
            holder.llReplies.setVisibility(View.GONE);
            return;
        }
        holder.llReplies.setVisibility(View.VISIBLE);
        for (final CircleDetailsListData.DataBean reply : replies) {
            TextView tvReply = new TextView(activity);
            tvReply.setTextSize(13);
            tvReply.setTextColor(Color.parseColor("#333333"));
            int padding = DensityUtils.dip2px(activity, 3);
            tvReply.setPadding(0, padding, 0, padding);
            // A null nick becomes empty, so a reply without one still shows as "：" followed by the
            // text.
            String nick = TextUtils.isEmpty(reply.getNick()) ? "" : reply.getNick();
            SpannableStringBuilder text = new SpannableStringBuilder(nick + "：");
            // The span is set before the comment is appended, so only the nick and the colon are
            // colored; for "Ann" it covers positions 0 to 4 of "Ann：hi".
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#576B95")), 0, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.append(reply.getComment() == null ? "" : reply.getComment());
            tvReply.setText(text);
            tvReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int current = holder.getAdapterPosition();
                    if (onItemListener != null && current != RecyclerView.NO_POSITION) {
                        // The reply line is clickable itself and takes the tap, so tapping a reply
                        // does not also fire the row's onItemClick.
                        onItemListener.onItemChildClick(v, reply.getId(), listData, current);
                    }
                }
            });
            holder.llReplies.addView(tvReply);
        }
    }

    static class EvaluateHolder extends RecyclerView.ViewHolder {
        final ImageView ivAvatar;
        final TextView tvNick;
        final TextView tvComment;
        final TextView tvTime;
        final LinearLayout llReplies;

        EvaluateHolder(Activity activity) {
            // The row is a plain LinearLayout, and itemView holds it for the casts and additions
            // below.
            super(new LinearLayout(activity));
            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = DensityUtils.dip2px(activity, 12);
            row.setPadding(padding, padding / 2, padding, padding / 2);

            ivAvatar = new ImageView(activity);
            ivAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = DensityUtils.dip2px(activity, 36);
            // The avatar has a fixed 36 dp square size, so rows line up whatever the image size.
            row.addView(ivAvatar, new LinearLayout.LayoutParams(size, size));

            LinearLayout column = new LinearLayout(activity);
            column.setOrientation(LinearLayout.VERTICAL);
            // Width 0 with weight 1 lets the text column fill all of the row's width left over
            // after the avatar and its margin.
            LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            columnParams.leftMargin = DensityUtils.dip2px(activity, 10);
            row.addView(column, columnParams);

            tvNick = new TextView(activity);
            tvNick.setTextSize(13);
            tvNick.setTextColor(Color.parseColor("#999999"));
            tvNick.setTypeface(Typeface.DEFAULT_BOLD);
            column.addView(tvNick);

            tvComment = new TextView(activity);
            tvComment.setTextSize(14);
            tvComment.setTextColor(Color.parseColor("#333333"));
            column.addView(tvComment);

            tvTime = new TextView(activity);
            tvTime.setTextSize(11);
            tvTime.setTextColor(Color.parseColor("#BBBBBB"));
            column.addView(tvTime);

            llReplies = new LinearLayout(activity);
            llReplies.setOrientation(LinearLayout.VERTICAL);
            llReplies.setBackgroundColor(Color.parseColor("#F5F5F5"));
            int replyPadding = DensityUtils.dip2px(activity, 8);
            // Vertical padding is half the horizontal one; for example, 8 dp gives 4 dp above and
            // below.
            llReplies.setPadding(replyPadding, replyPadding / 2, replyPadding, replyPadding / 2);
            LinearLayout.LayoutParams replyParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            replyParams.topMargin = DensityUtils.dip2px(activity, 6);
            column.addView(llReplies, replyParams);
        }
    }
}
