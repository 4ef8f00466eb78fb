package com.obsato.tonight.ui.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.xgr.utils.DensityUtils;

import java.util.List;

/**
 * The first image strip of the dating tab. The strip scrolls on forever (DatingFragment keeps
 * scrolling it sideways), so it reports an endless item count and shows image position % size.
 */
public class DatingOneRecyAdapter extends RecyclerView.Adapter<DatingOneRecyAdapter.ImageHolder> {

    private final Activity activity;
    private final List<Integer> images;
    private final int widthDp;
    private final int heightDp;

    public DatingOneRecyAdapter(Activity activity, List<Integer> images) {
        this(activity, images, 96, 128);
    }

    /** For the other strips, which differ only in the size of their images. */
    DatingOneRecyAdapter(Activity activity, List<Integer> images, int widthDp, int heightDp) {
        this.activity = activity;
        this.images = images;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(activity);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                DensityUtils.dip2px(activity, widthDp), DensityUtils.dip2px(activity, heightDp));
        int margin = DensityUtils.dip2px(activity, 4);
        params.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        holder.imageView.setImageResource(images.get(position % images.size()));
    }

    @Override
    public int getItemCount() {
        return images == null || images.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ImageHolder(ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }
}
