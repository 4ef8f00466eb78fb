/*
 * Backs a list-style view with CommentTag items, each shown as one item_comment_tag row with the
 * tag text and its count. Rows are reused: a new view gets a ViewHolder stored in its tag, and a
 * reused view gets its holder back from there.
 */
package com.obsato.tonight.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinetix.lib.base.BaseListAdapter;
import com.obsato.entity.CommentTag;
import com.obsato.tonight.R;

import java.util.List;

public class CommentTagAdapter extends BaseListAdapter<CommentTag> {


    private int[] backgroundDrawables = {R.drawable.bg_comment_blue, R.drawable.bg_comment_tag_yellow, R.drawable.bg_comment_red};

    public CommentTagAdapter(Context context, List<CommentTag> listData) {
        super(context, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the root layout params from the XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_tag, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentTag tag = listData.get(position);
        // The text is the tag, then " x", then the count; e.g. a tag with count 3 ends in " x3".
        holder.tvCommentTag.setText(tag.getTag() + " x" + tag.getCount());
        return convertView;
    }

    static class ViewHolder {

        @BindView(R.id.tvCommentTag)
        TextView tvCommentTag;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
