package com.obsato.tonight.ui.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.tencent.rtmp.ITXVodPlayListener;

/**
 * Small looping, muteable video player (profile video, matching screen, the callee's video card)
 * built on the platform VideoView. The host forwards its lifecycle through onResume()/onPaused().
 * The ready listener gets the player's "playback began" event (2004, PLAY_EVT_PLAY_BEGIN) each time
 * the video starts to play; the player argument is null because no LiteAV player is involved.
 */
public class SimpleVideoView extends FrameLayout {

    /** Event code of the LiteAV VOD listener for "playback began". */
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;

    private VideoView videoView;
    private MediaPlayer mediaPlayer;
    private ITXVodPlayListener readyListener;
    private String url;
    private boolean mute;
    private boolean paused;
    private int pausedPosition;

    public SimpleVideoView(Context context) {
        this(context, null);
    }

    public SimpleVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        videoView = new VideoView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(videoView, params);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                mp.setLooping(true);
                applyVolume();
                if (paused) {
                    return;
                }
                if (pausedPosition > 0) {
                    videoView.seekTo(pausedPosition);
                    pausedPosition = 0;
                }
                videoView.start();
                notifyPlayBegin();
            }
        });
        // An unplayable source leaves the view empty instead of popping up the platform's
        // "can't play this video" alert.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mediaPlayer = null;
                return true;
            }
        });
    }

    public void setOnReadyListener(ITXVodPlayListener listener) {
        readyListener = listener;
    }

    /**
     * Plays the given address from the start, replacing what was playing. An empty address stops
     * playback.
     */
    public void playWithUrl(String url) {
        this.url = url;
        mediaPlayer = null;
        pausedPosition = 0;
        if (TextUtils.isEmpty(url)) {
            videoView.stopPlayback();
            return;
        }
        videoView.setVideoURI(Uri.parse(url));
        if (!paused) {
            videoView.start();
        }
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        applyVolume();
    }

    public void onResume() {
        paused = false;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        boolean prepared = mediaPlayer != null;
        boolean wasPlaying = videoView.isPlaying();
        // Before the video is prepared this only marks it to start once it is; VideoView also
        // reopens the source by itself when its surface comes back.
        videoView.start();
        if (prepared && !wasPlaying) {
            notifyPlayBegin();
        }
    }

    public void onPaused() {
        paused = true;
        if (videoView.isPlaying()) {
            pausedPosition = videoView.getCurrentPosition();
        }
        videoView.pause();
    }

    @Override
    protected void onDetachedFromWindow() {
        videoView.stopPlayback();
        mediaPlayer = null;
        super.onDetachedFromWindow();
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            float volume = mute ? 0f : 1f;
            try {
                mediaPlayer.setVolume(volume, volume);
            } catch (IllegalStateException ignored) {
                // The player was released between prepare and this call.
            }
        }
    }

    private void notifyPlayBegin() {
        if (readyListener != null) {
            readyListener.onPlayEvent(null, PLAY_EVT_PLAY_BEGIN, new Bundle());
        }
    }
}
