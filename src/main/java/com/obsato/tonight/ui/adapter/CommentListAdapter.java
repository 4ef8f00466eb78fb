/*
 * Shows the base adapter's list of CommentEntity items, one item_comment row each, with the
 * author's nick and avatar and the comment content. A tap on a row becomes an item click that
 * carries the position, the comment and the view, and is sent to the base adapter's listener when
 * one is set.
 */
package com.obsato.tonight.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.obsato.entity.CommentEntity;
import com.obsato.tonight.R;
import com.lzy.widget.CircleImageView;

public class CommentListAdapter extends BaseRecyclerAdapter<CommentEntity> {

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent with attach false, so the row keeps the root params from the
        // XML while the RecyclerView attaches it itself.
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comment, parent, false);
        final IViewHolder viewHolder = new CommentViewHolder(itemView);
        // One listener is set per holder when it is made; it reads the position at tap time, so it
        // stays right after rows move.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getIAdapterPosition();
                // A position outside the data list, such as a negative one for a holder no longer
                // placed, makes the tap do nothing.
                if (position < 0 || position >= data.size()) {
                    return;
                }
                CommentEntity selectItem = data.get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, selectItem, v);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {
        CommentEntity comment = data.get(position);
        CommentViewHolder vh = (CommentViewHolder) holder;
        // The nick and avatar come from user_info when it is present, otherwise they are cleared
        // to an empty nick and default_head. default_head is the image used by the loader for the avatar.
        if (comment.user_info != null) {
            vh.tvCommentNick.setText(comment.user_info.getNick());
            GlideImageLoader.loadImage(comment.user_info.getPortrait(), R.drawable.default_head, vh.ivCommentAvatar);
        } else {
            vh.tvCommentNick.setText("");
            vh.ivCommentAvatar.setImageResource(R.drawable.default_head);
        }
        vh.tvCommentContent.setText(comment.content);
    }

    static class CommentViewHolder extends IViewHolder {

        @BindView(R.id.ivCommentAvatar)
        CircleImageView ivCommentAvatar;
        @BindView(R.id.tvRecordNick)
        TextView tvCommentNick;
        @BindView(R.id.tvCommentContent)
        TextView tvCommentContent;
        @BindView(R.id.tvCommentTime)
        TextView tvCommentTime;

        CommentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
