/*
 * Shows a list of image sources in a full-screen dialog over an activity. The builder collects the
 * list and a start index, and show builds the view tree in code. That tree is a black frame
 * holding a ViewPager, whose adapter creates one Glide-loaded image view per page, with a counter
 * laid over the top. The counter is set once for the start page and then updated by the page
 * listener on each swipe.
 */
package com.obsato.tonight.util.photo.photo;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Full-screen photo viewer over the current activity: swipe between the photos (URLs or local
 * paths), a "n/total" counter at the top, tap a photo or press back to close.
 * Use: PhotoBrowser.builder().setPhotos(urls).setCurrentItem(i).start(activity).
 */
public class PhotoBrowser {
    /**
     * Kept by reference from setPhotos and read by both the adapter and the counter.
     */
    private final ArrayList<String> photos;
    private final int currentItem;

    private PhotoBrowser(ArrayList<String> photos, int currentItem) {
        this.photos = photos;
        this.currentItem = currentItem;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private ArrayList<String> photos = new ArrayList<>();
        /**
         * Defaults to 0; out-of-range values are clamped when the viewer is shown.
         */
        private int currentItem;

        public Builder setPhotos(ArrayList<String> photos) {
            this.photos = photos == null ? new ArrayList<String>() : photos;
            return this;
        }

        public Builder setCurrentItem(int currentItem) {
            this.currentItem = currentItem;
            return this;
        }

        /**
         * Shows nothing when there are no photos or the activity is finishing.
         */
        public void start(Activity activity) {
            new PhotoBrowser(photos, currentItem).show(activity);
        }
    }

    private void show(Activity activity) {
        if (activity == null || activity.isFinishing() || photos.isEmpty()) return;
        // The black fullscreen theme gives the dialog no title bar and hides the status bar.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);

        final TextView indicator = new TextView(activity);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(16);
        // 16 dp converted to pixels; the top gets double padding so the counter sits lower from
        // the screen edge.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        indicator.setPadding(pad, pad * 2, pad, pad);

        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is the ImageView that instantiateItem returns.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Tapping any page closes the whole viewer.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Glide accepts either a URL or a local path string and loads asynchronously into
                // the page.
                Glide.with(container.getContext()).load(photos.get(position)).into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Pages beyond the pager's offscreen limit are removed and rebuilt when revisited,
                // so Glide loads them again.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + photos.size());
            }
        });
        // Clamps the start index into range: with 3 photos, 5 becomes 2 and -1 becomes 0. The
        // isEmpty check above keeps size - 1 from going negative.
        int start = Math.max(0, Math.min(currentItem, photos.size() - 1));
        pager.setCurrentItem(start, false);
        // When the pager stays on page 0, setCurrentItem reports no page change, so the counter is
        // set directly here.
        indicator.setText((start + 1) + "/" + photos.size());

        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the pager so it draws on top.
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        dialog.setContentView(root);
        dialog.show();
    }
}
