// Stand-in for the ycj video player module's ExoUserPlayer (com.ycjiang:VideoPlayModule, not
// served; the real one drives ExoPlayer): drives the VideoView of a VideoPlayerView.
package chuangyuan.ycj.videolibrary.video;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

public class ExoUserPlayer {

    private final VideoPlayerView playerView;
    private final VideoView videoView;
    private Uri uri;
    private boolean started;
    private boolean resumePlaying;
    private int position;

    ExoUserPlayer(VideoPlayerView playerView) {
        this.playerView = playerView;
        this.videoView = playerView.getVideoView();
        // A playback error ends playback quietly instead of VideoView's own alert.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                started = false;
                return true;
            }
        });
    }

    public void setPlayUri(String uri) {
        this.uri = uri == null ? null : Uri.parse(uri);
    }

    public void startPlayer() {
        if (uri == null) return;
        playerView.getPreviewImage().setVisibility(View.GONE);
        if (!started) {
            videoView.setVideoURI(uri);
            started = true;
        }
        videoView.start();
    }

    public void onResume() {
        if (resumePlaying) {
            resumePlaying = false;
            videoView.seekTo(position);
            videoView.start();
        }
    }

    public void onPause() {
        if (started && videoView.isPlaying()) {
            position = videoView.getCurrentPosition();
            resumePlaying = true;
            videoView.pause();
        }
    }

    public void onDestroy() {
        started = false;
        resumePlaying = false;
        videoView.stopPlayback();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // The view keeps its layout in either orientation.
    }

    /** true: the back press is not needed by the player (it is never full screen here). */
    public boolean onBackPressed() {
        return true;
    }
}
