/*
 * Feeds a RecyclerView with circle posts held in a CircleListData, and picks a picture layout or a
 * video layout for each post from its types value (PICTURE = 1, VIDEO = 2). setData replaces the
 * whole list, addData appends a further page, and both redraw every row. Each bind fills the row's
 * text, loads the portrait, and attaches click listeners that pass the post id to the
 * ShareAdapterCallback: picture rows call onPictureClick and video rows call onVideoPlayClick. The
 * like checkbox posts to the circle-like service and writes the result back into the post object.
 * A tag on the avatar view holds the bound post, so late replies can tell whether the holder still
 * shows that post.
 */
package com.obsato.tonight.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetix.lib.utils.image.GlideImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.obsato.entity.CanelData;
import com.obsato.entity.CircleListData;
import com.obsato.tonight.R;
import com.obsato.tonight.http.retrofit.RetrofitApi;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.util.photo.util.ToastUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The nested getData().getData() list of the held CircleListData is the one row source for counts,
 * view types and binding, so all three always read the same list.
 */
public class CircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Null until setData is called; getItemCount and getItemViewType treat null as an empty list.
     */
    private CircleListData circleListData;
    /**
     * These are the values expected from each post's getTypes(), and they double as RecyclerView
     * view types.
     */
    public final static int PICTURE = 1, VIDEO = 2;
    /**
     * Row listeners call this directly, so the constructor needs a non-null callback; only the
     * photo grid path in setFeedPhotoAdapter checks it for null.
     */
    private ShareAdapterCallback mCallback;

    /**
     * Each method except onPhotoClick gets the id of the bound post; onPhotoClick gets the photo
     * URLs and the index that was tapped.
     */
    public interface ShareAdapterCallback {
        /***
         * 点击列表视频
         */
        void onVideoPlayClick(int shareId);

        /**
         * 点击列表照片
         */
        void onPhotoClick(ArrayList<String> images, int position);

        /**
         * 点击详情按钮
         */
        void onPictureClick(int shareId);

        /**
         * 点击更多按钮
         */
        void onMoreClick(int item_share_id, View view, int uid, int is_follow);

    }

    public CircleAdapter(Context context, ShareAdapterCallback callback) {
        this.mContext = context;
        mCallback = callback;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given object by reference and redraws all rows; passing null makes the list empty.
     */
    public void setData(CircleListData data) {
        this.circleListData = data;
        notifyDataSetChanged();
    }

    /**
     * Appends the posts of a further page to the list from setData, so setData must have been
     * called first; the incoming object is used only for its inner list.
     */
    public void addData(CircleListData data) {
        circleListData.getData().getData().addAll(data.getData().getData());
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with a null parent, so the root layout params from the XML are not applied.
        if (viewType == PICTURE) {
            View view = mLayoutInflater.inflate(R.layout.item_circle_tv, null);
            return new PictureViewHolder(view);
        } else if (viewType == VIDEO) {
            View view = mLayoutInflater.inflate(R.layout.item_circle_video, null);
            return new VideoViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every listener below captures this post object, so clicks and network replies act on
        // this post even after the holder is reused for another row.
        final CircleListData.DataBean.DataBeans dataBeans = circleListData.getData().getData().get(position);
        if (getItemViewType(position) == PICTURE) {
            final PictureViewHolder pictureViewHolder = (PictureViewHolder) holder;
            pictureViewHolder.user_name.setText(dataBeans.getNick());
            pictureViewHolder.feed_time.setText(dataBeans.getCreated_at_time());
            pictureViewHolder.feed_view_num.setText(dataBeans.getWatch_num() + "阅读");
            pictureViewHolder.feed_comment_num.setText(dataBeans.getComment_num() + "");
            pictureViewHolder.feed_like_num.setText(dataBeans.getLike_num() + "");
            pictureViewHolder.feed_info.setText(dataBeans.getContent());
            // Marks the avatar view with the post it now shows, keyed by R.id.user_img; later
            // callbacks compare this tag by identity to learn whether the holder was rebound.
            pictureViewHolder.user_img.setTag(R.id.user_img, dataBeans);
            // Clears the previous row's portrait, so a recycled holder shows nothing until this
            // post's image arrives.
            pictureViewHolder.user_img.setImageDrawable(null);
            Glide.with(mContext)
                    .load(dataBeans.getPortrait())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // The holder may have been rebound to another post by now; dropping
                            // the image keeps that post from showing this one's portrait.
                            if (pictureViewHolder.user_img.getTag(R.id.user_img) != dataBeans) {
                                return;
                            }
                            // Stores the portrait URL in the view's unkeyed tag slot, which is
                            // separate from the keyed tag checked above.
                            pictureViewHolder.user_img.setTag(dataBeans.getPortrait());
                            pictureViewHolder.user_img.setImageDrawable(resource);
                        }
                    });
            // getLocation must not be null; text that is only whitespace counts as empty and hides
            // the label.
            if (dataBeans.getLocation().trim().length() != 0) {
                pictureViewHolder.location_tv.setText(dataBeans.getLocation());
                pictureViewHolder.location_tv.setVisibility(View.VISIBLE);
            } else {
                pictureViewHolder.location_tv.setVisibility(View.GONE);
            }
            // Any non-zero is_like shows as liked.
            if (dataBeans.getIs_like() == 0) {
                pictureViewHolder.function_specialist_checkbox.setChecked(false);
            } else {
                pictureViewHolder.function_specialist_checkbox.setChecked(true);
            }
            if (dataBeans.getPictures() != null && dataBeans.getPictures().size() > 0) {
                pictureViewHolder.recycler_view.setVisibility(View.VISIBLE);
                //设置显示列数
                int spanCount = 3;
                int size = dataBeans.getPictures().size();
                // One or four photos get two columns, so four form a 2x2 block; other counts use
                // three, e.g. five photos give a row of three and a row of two.
                if (size == 1 || size == 4) {
                    spanCount = 2;
                }
                // The layout manager and the photo adapter are made fresh on every bind, so
                // nothing from a recycled row's grid carries over.
                pictureViewHolder.recycler_view.setLayoutManager(new GridLayoutManager(pictureViewHolder.recycler_view.getContext(), spanCount));
                setFeedPhotoAdapter(pictureViewHolder.recycler_view, dataBeans.getPictures(), mCallback);
            } else {
                pictureViewHolder.recycler_view.setVisibility(View.GONE);
            }

            // CheckBox flips its checked state before the click listener runs, so isChecked below
            // already reads the state the user chose.
            pictureViewHolder.function_specialist_checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final boolean liked = pictureViewHolder.function_specialist_checkbox.isChecked();
                    // The request carries the current user's uid and login token from UserManager
                    // plus the post id; the reply comes later through Retrofit's callback.
                    RetrofitApi.getInstance().getService().add_circle_like(UserManager.ins().getUid(), dataBeans.getId(), UserManager.ins().getLoginToken()).enqueue(new Callback<CanelData>() {
                        @Override
                        public void onResponse(Call<CanelData> call, Response<CanelData> response) {
                            // A reply with no body, as Retrofit gives for a non-success status,
                            // changes nothing.
                            if (response.body() == null) {
                                return;
                            }
                            if (response.body().getCode() == 0) {
                                // The post keeps the result, so the row shows it when bound again;
                                // a holder bound to another post meanwhile is left alone.
                                dataBeans.setLike_num(response.body().getData().getLike_num());
                                dataBeans.setIs_like(liked ? 1 : 0);
                                // Only the count text is refreshed, and only while this holder
                                // still shows this post.
                                if (pictureViewHolder.user_img.getTag(R.id.user_img) == dataBeans) {
                                    pictureViewHolder.feed_like_num.setText(dataBeans.getLike_num() + "");
                                }
                            } else {
                                // A non-zero code shows the server's message and leaves the post's
                                // stored like state unchanged.
                                ToastUtil.showToast(mContext, response.body().getMsg());
                            }
                        }

                        @Override
                        public void onFailure(Call<CanelData> call, Throwable t) {
                            // On a network failure the box is flipped back to its state before the
                            // click, but only if the holder still shows this post; the post object
                            // was not changed on this path.
                            if (pictureViewHolder.user_img.getTag(R.id.user_img) == dataBeans) {
                                pictureViewHolder.function_specialist_checkbox.toggle();
                            }
                            ToastUtil.showToast(mContext, "网络连接失败，请检查网络");
                        }
                    });
                }
            });
            // The name, time, view count, content, like count, like layout and avatar all open the
            // post through onPictureClick with the post id.
            pictureViewHolder.user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onPictureClick(dataBeans.getId());
                }
            });
            pictureViewHolder.feed_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onPictureClick(dataBeans.getId());
                }
            });
            pictureViewHolder.feed_view_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onPictureClick(dataBeans.getId());
                }
            });
            pictureViewHolder.feed_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onPictureClick(dataBeans.getId());
                }
            });
            pictureViewHolder.feed_like_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onPictureClick(dataBeans.getId());
                }
            });
            pictureViewHolder.feed_like_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onPictureClick(dataBeans.getId());
                }
            });
            pictureViewHolder.user_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onPictureClick(dataBeans.getId());
                }
            });
            pictureViewHolder.circle_more_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("whz", "onClick: " + dataBeans.getIs_follow());
                    // Passes the button view itself, along with the post id, the author's uid and
                    // the follow flag.
                    mCallback.onMoreClick(dataBeans.getId(), pictureViewHolder.circle_more_img, dataBeans.getUid(), dataBeans.getIs_follow());
                }
            });
        } else if (getItemViewType(position) == VIDEO) {
            // Video rows fill the same fields as picture rows, but show a cover image in place of
            // a photo grid and send taps to onVideoPlayClick.
            final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            videoViewHolder.user_name.setText(dataBeans.getNick());
            videoViewHolder.feed_time.setText(dataBeans.getCreated_at_time());
            videoViewHolder.feed_view_num.setText(dataBeans.getWatch_num() + "阅读");
            videoViewHolder.feed_comment_num.setText(dataBeans.getComment_num() + "");
            videoViewHolder.feed_like_num.setText(dataBeans.getLike_num() + "");
            videoViewHolder.feed_info.setText(dataBeans.getContent());
            // The cover is loaded into img_play_item_video without the tag check that the portrait
            // load uses.
            GlideImageLoader.loadRoundRectImage(dataBeans.getCover_picture(), 10, 0, videoViewHolder.img_play_item_video);
            videoViewHolder.user_img.setTag(R.id.user_img, dataBeans);
            videoViewHolder.user_img.setImageDrawable(null);
            Glide.with(mContext)
                    .load(dataBeans.getPortrait())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            if (videoViewHolder.user_img.getTag(R.id.user_img) != dataBeans) {
                                return;
                            }
                            videoViewHolder.user_img.setTag(dataBeans.getPortrait());
                            videoViewHolder.user_img.setImageDrawable(resource);
                        }
                    });
            if (dataBeans.getLocation().trim().length() != 0) {
                videoViewHolder.location_tv.setText(dataBeans.getLocation());
                videoViewHolder.location_tv.setVisibility(View.VISIBLE);
            } else {
                videoViewHolder.location_tv.setVisibility(View.GONE);
            }
            if (dataBeans.getIs_like() == 0) {
                videoViewHolder.function_specialist_checkbox.setChecked(false);
            } else {
                videoViewHolder.function_specialist_checkbox.setChecked(true);
            }
            // The name, time, cover, view count, content, like count, like layout and avatar all
            // report the post id to onVideoPlayClick.
            videoViewHolder.user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onVideoPlayClick(dataBeans.getId());
                }
            });
            videoViewHolder.feed_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onVideoPlayClick(dataBeans.getId());
                }
            });
            videoViewHolder.img_play_item_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onVideoPlayClick(dataBeans.getId());
                }
            });
            videoViewHolder.feed_view_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onVideoPlayClick(dataBeans.getId());
                }
            });
            videoViewHolder.feed_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onVideoPlayClick(dataBeans.getId());
                }
            });
            videoViewHolder.feed_like_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onVideoPlayClick(dataBeans.getId());
                }
            });
            videoViewHolder.feed_like_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onVideoPlayClick(dataBeans.getId());
                }
            });
            videoViewHolder.user_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onVideoPlayClick(dataBeans.getId());
                }
            });
            videoViewHolder.circle_more_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onMoreClick(dataBeans.getId(), videoViewHolder.circle_more_img, dataBeans.getUid(), dataBeans.getIs_follow());
                }
            });
            // Same like flow as picture rows: the new checked state is read first, the post is
            // updated on code 0, and a failure flips the box back if the holder still shows this
            // post.
            videoViewHolder.function_specialist_checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final boolean liked = videoViewHolder.function_specialist_checkbox.isChecked();
                    RetrofitApi.getInstance().getService().add_circle_like(UserManager.ins().getUid(), dataBeans.getId(), UserManager.ins().getLoginToken()).enqueue(new Callback<CanelData>() {
                        @Override
                        public void onResponse(Call<CanelData> call, Response<CanelData> response) {
                            if (response.body() == null) {
                                return;
                            }
                            if (response.body().getCode() == 0) {
                                dataBeans.setLike_num(response.body().getData().getLike_num());
                                dataBeans.setIs_like(liked ? 1 : 0);
                                if (videoViewHolder.user_img.getTag(R.id.user_img) == dataBeans) {
                                    videoViewHolder.feed_like_num.setText(dataBeans.getLike_num() + "");
                                }
                            } else {
                                ToastUtil.showToast(mContext, response.body().getMsg());
                            }
                        }

                        @Override
                        public void onFailure(Call<CanelData> call, Throwable t) {
                            if (videoViewHolder.user_img.getTag(R.id.user_img) == dataBeans) {
                                videoViewHolder.function_specialist_checkbox.toggle();
                            }
                            ToastUtil.showToast(mContext, "网络连接失败，请检查网络");
                        }
                    });
                }
            });
        }
    }

    /**
     * Wraps the photo URLs in a FeedPhotoAdapter; a tap hands the callback a new ArrayList copy of
     * the URLs along with the tapped index.
     */
    public static void setFeedPhotoAdapter(RecyclerView view, final List<String> photos, final ShareAdapterCallback callback) {
        FeedPhotoAdapter adapter = new FeedPhotoAdapter(photos);
        adapter.setOnItemClickListener(new FeedPhotoAdapter.OnItemClickListener() {
            @Override
            public void onPhotoClick(int position) {
                // The copy is made at tap time, so the list the host gets is separate from the one
                // the photo adapter holds.
                ArrayList<String> images = new ArrayList<>(photos);
                int size = images.size();
                for (int i = 0; i < size; i++) {
                    images.set(i, images.get(i));
                }
                // A null callback is allowed here, and the tap is then ignored.
                if (callback != null) {
                    callback.onPhotoClick(images, position);
                }
            }
        });
        view.setAdapter(adapter);
    }

    @Override
    public int getItemViewType(int position) {
        // With no data this returns 0; getItemCount is also 0 then, so no row asks for it.
        if (circleListData == null)
            return 0;

        // The post's own types value becomes the view type, and onCreateViewHolder and
        // onBindViewHolder act on the values 1 and 2.
        return circleListData.getData().getData().get(position).getTypes();
    }

    @Override
    public int getItemCount() {
        return circleListData == null ? 0 : circleListData.getData().getData().size();
    }

    /**
     * Holds the views of item_circle_tv, each looked up once when the holder is made.
     */
    class PictureViewHolder extends RecyclerView.ViewHolder {
        public TextView user_name, location_tv, feed_time, feed_view_num, feed_comment_num, feed_like_num;
        public AppCompatTextView feed_info;
        private ImageView user_img, circle_more_img;
        public CheckBox function_specialist_checkbox;
        private LinearLayout feed_like_layout;
        private RecyclerView recycler_view;

        public PictureViewHolder(View view) {
            super(view);
            user_name = view.findViewById(R.id.user_name);
            location_tv = view.findViewById(R.id.location_tv);
            feed_time = view.findViewById(R.id.feed_time);
            feed_view_num = view.findViewById(R.id.feed_view_num);
            feed_comment_num = view.findViewById(R.id.feed_comment_num);
            feed_like_layout = view.findViewById(R.id.feed_like_layout);
            feed_like_num = view.findViewById(R.id.feed_like_num);
            // The cast requires user_img in the layout to be a RoundedImageView.
            user_img = (RoundedImageView) view.findViewById(R.id.user_img);
            circle_more_img = view.findViewById(R.id.circle_more_img);
            feed_info = view.findViewById(R.id.feed_info);
            function_specialist_checkbox = view.findViewById(R.id.function_specialist_checkbox);
            recycler_view = view.findViewById(R.id.recycler_view);
        }
    }

    /**
     * Holds the views of item_circle_video: the same ids as the picture holder, plus the cover
     * view and no photo grid.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView user_name, location_tv, feed_time, feed_view_num, feed_comment_num, feed_like_num;
        public AppCompatTextView feed_info;
        private ImageView user_img, circle_more_img, img_play_item_video;
        public CheckBox function_specialist_checkbox;
        private LinearLayout feed_like_layout;

        public VideoViewHolder(View view) {
            super(view);
            user_name = view.findViewById(R.id.user_name);
            location_tv = view.findViewById(R.id.location_tv);
            feed_time = view.findViewById(R.id.feed_time);
            feed_view_num = view.findViewById(R.id.feed_view_num);
            feed_comment_num = view.findViewById(R.id.feed_comment_num);
            feed_like_layout = view.findViewById(R.id.feed_like_layout);
            feed_like_num = view.findViewById(R.id.feed_like_num);
            user_img = (RoundedImageView) view.findViewById(R.id.user_img);
            circle_more_img = view.findViewById(R.id.circle_more_img);
            img_play_item_video = view.findViewById(R.id.img_play_item_video);
            feed_info = view.findViewById(R.id.feed_info);
            function_specialist_checkbox = view.findViewById(R.id.function_specialist_checkbox);
        }
    }
}
