// Stand-in for the ycj video player module's VideoPlayerManager (com.ycjiang:VideoPlayModule, not
// served): builds the player for a VideoPlayerView.
package chuangyuan.ycj.videolibrary.video;

import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

public class VideoPlayerManager {

    public static class Builder {
        private final VideoPlayerView view;

        /** type: the real library's player kind (1 = plain player); one kind here. */
        public Builder(int type, VideoPlayerView view) {
            this.view = view;
        }

        public ExoUserPlayer create() {
            return new ExoUserPlayer(view);
        }
    }
}
