/*
 * Shows a list of image paths as square tiles, each with a delete button. getView fills one tile
 * per entry in listData and shows the delete button only when the path is non-empty. Delete taps
 * pass the tile's position to the IOnDeletePicListener that the caller supplies at construction.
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

public class PubTextAdapter extends BaseListAdapter<String> {
    /**
     * May be null; delete taps are then ignored.
     */
    private IOnDeletePicListener deletePicListener;

    public PubTextAdapter(Context context, List<String> users, IOnDeletePicListener listener) {
        super(context, users);
        this.deletePicListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UserImageViewHolder viewHolder = null;
        if (null == convertView) {
            // The view is inflated with no parent, and the holder is stored in the tag so reused
            // views skip the lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_image, null, false);
            viewHolder = new UserImageViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UserImageViewHolder) convertView.getTag();
        }
        String curPicPath = listData.get(position); // 当前的图片

        viewHolder.ivDeletePic.setBackgroundResource(R.drawable.pub_text_delete);
        // The cover tip is hidden on every tile.
        viewHolder.tvCoverTip.setVisibility(View.GONE);

        // Adapter positions start at 0, so this comes down to the path check. TextUtils.isEmpty is
        // true for both null and "", and either one hides the delete button.
        if (position > -1 && !TextUtils.isEmpty(curPicPath)) {
            viewHolder.ivDeletePic.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivDeletePic.setVisibility(View.GONE);
        }

        // A new listener is set on each bind, so a reused tile reports its current position rather
        // than an old one.
        viewHolder.ivDeletePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deletePicListener != null) {
                    deletePicListener.onDeletePick(position);
                }
            }
        });

        // The corner radius is 3 dp converted to pixels for the device's density.
        // edit_profile_add_pic is passed to the loader together with the path.
        GlideImageLoader.loadRoundRectImage(curPicPath,
                DensityUtils.dip2px(viewHolder.ivUserImage.getContext(), 3.0F), R.drawable.edit_profile_add_pic, viewHolder.ivUserImage);

        return convertView;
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

    public interface IOnDeletePicListener {
        void onDeletePick(int position);
    }
}
