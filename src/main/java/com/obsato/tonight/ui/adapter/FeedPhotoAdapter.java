/*
 * Shows a list of photo path strings, each loaded as a rounded image with a default head picture
 * as placeholder and with the delete icon hidden. A tap on a photo reports that row's position to
 * an optional listener. setPhotos swaps in a new list and redraws every row, which also refreshes
 * each holder's stored position.
 */
package com.obsato.tonight.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinetix.lib.utils.image.GlideImageLoader;
import com.obsato.tonight.R;

import java.util.List;

public class FeedPhotoAdapter extends RecyclerView.Adapter<FeedPhotoAdapter.PhotoViewHolder> {

    private List<String> mPhotos;
    private int mType = 0;
    /**
     * Optional; when unset, photo taps are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public FeedPhotoAdapter(List<String> photos) {
        mPhotos = photos;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.publish_photo_recycle_item, null);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        holder.bindItem(mPhotos.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mPhotos.size();
    }

    /**
     * Replaces the list by reference and calls notifyDataSetChanged, so every visible holder
     * rebinds and gets a fresh mPosition.
     */
    public void setPhotos(List<String> photos) {
        mPhotos = photos;
        notifyDataSetChanged();
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_photo)
        ImageView mIvPhoto;
        @BindView(R.id.iv_delete)
        ImageView mIvDelete;
        /**
         * Position recorded at the last bind; a click reports this value, so it is only current
         * while the data has not changed since that bind.
         */
        private int mPosition;


        PhotoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindItem(String photo, int position) {
            this.mPosition = position;
            // Hidden on every bind, so no row shows the delete icon in this adapter.
            mIvDelete.setVisibility(View.GONE);
            GlideImageLoader.loadRoundRectImage(photo, 10, R.drawable.default_head, mIvPhoto);
        }

        @OnClick(R.id.iv_photo)
        public void onClick(View view) {
            // Only the photo id is handled; any other view passed in is ignored.
            switch (view.getId()) {
                case R.id.iv_photo:
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onPhotoClick(mPosition);
                    }
                    break;
            }
        }
    }

    /**
     * Receives the adapter position of the tapped photo.
     */
    public interface OnItemClickListener {
        public void onPhotoClick(int position);
    }

}
