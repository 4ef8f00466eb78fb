/*
 * Shows a list of user photo paths; each row loads its image with rounded corners. The first slot
 * with a path shows a cover label, and every other slot with a path shows a delete button. Delete
 * clicks are passed by position to the listener given at construction; the adapter itself removes
 * nothing.
 */
package com.obsato.tonight.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinetix.lib.base.BaseListAdapter;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.obsato.tonight.R;
import com.obsato.tonight.util.imageselect.view.SquareImageView;
import com.xgr.utils.DensityUtils;

import java.util.List;

public class UserImageAdapter extends BaseListAdapter<String> {

    public interface IOnDeletePicListener {
        void onDeletePick(int position);
    }

    private IOnDeletePicListener deletePicListener;

    public UserImageAdapter(Context context, List<String> elements, IOnDeletePicListener deletePicListener) {
        super(context, elements);
        this.deletePicListener = deletePicListener;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        UserImageViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_user_image, null, false);
            holder = new UserImageViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (UserImageViewHolder) view.getTag();
        }
        String imagePath = listData.get(i);//图片地址
        // The cover and delete flags split on position 0. For example, paths [a, b, ""] show the
        // cover label on row 0, the delete button on row 1 and neither on row 2.
        if (i == 0 && !TextUtils.isEmpty(imagePath)) {
            holder.tvCoverTip.setVisibility(View.VISIBLE);
        } else {
            holder.tvCoverTip.setVisibility(View.GONE);
        }

        if (i != 0 && !TextUtils.isEmpty(imagePath)) {//图一是封面，不允许删除
            holder.ivDeletePic.setVisibility(View.VISIBLE);
        } else {
            holder.ivDeletePic.setVisibility(View.GONE);
        }

        // The listener captures this bind's position i and is replaced on every bind, so a reused
        // row reports its current position. A null listener makes the click do nothing.
        holder.ivDeletePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deletePicListener != null) {
                    deletePicListener.onDeletePick(i);
                }
            }
        });

        // The corner radius is 3dp converted to pixels for the device density, and the add-picture
        // drawable is the placeholder.
        GlideImageLoader.loadRoundRectImage(imagePath, DensityUtils.dip2px(holder.ivUserImage.getContext(), 3), R.drawable.edit_profile_add_pic, holder.ivUserImage);
        return view;
    }

    static class UserImageViewHolder {
        @BindView(R.id.ivUserImage)
        SquareImageView ivUserImage;
        @BindView(R.id.tvCoverTip)
        TextView tvCoverTip;
        @BindView(R.id.ivDeletePic)
        ImageView ivDeletePic;

        UserImageViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
