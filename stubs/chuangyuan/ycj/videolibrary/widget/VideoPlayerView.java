// Stand-in for the ycj video player module's VideoPlayerView (com.ycjiang:VideoPlayModule, not
// served; the real one is built on ExoPlayer): a platform VideoView with a preview image over it
// until playback starts.
package chuangyuan.ycj.videolibrary.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

public class VideoPlayerView extends FrameLayout {

    private final VideoView videoView;
    private final ImageView previewImage;
    private boolean verticalFullScreen;
    private int fullscreenTempVisibility = GONE;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        previewImage = new ImageView(context);
        previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(previewImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setPreviewImage(Bitmap bitmap) {
        previewImage.setImageBitmap(bitmap);
    }

    /** Whether a portrait video may go full screen vertically (this stand-in never goes full screen). */
    public void setVerticalFullScreen(boolean verticalFullScreen) {
        this.verticalFullScreen = verticalFullScreen;
    }

    /** Visibility of the full-screen placeholder (the stand-in has no full-screen mode to show it in). */
    public void showFullscreenTempView(int visibility) {
        fullscreenTempVisibility = visibility;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public ImageView getPreviewImage() {
        return previewImage;
    }
}
