// Stand-in for GDT (Tencent ads) rewarded video (com.qq.e.ads.rewardvideo.RewardVideoAD; not
// served, needs Tencent's ad servers). The ad always loads and, once shown, plays to the end and
// grants the reward at once: the listener hears onADLoad, onVideoCached, then (after showAD)
// onADShow, onADExpose, onReward, onVideoComplete, onADClose, each posted on the main thread.
// Nothing is displayed.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RewardVideoAD {
    private static final int VIDEO_DURATION_MS = 15000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final RewardVideoADListener listener;
    private ServerSideVerificationOptions options;
    private DownloadConfirmListener downloadConfirmListener;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public void loadAD() {
        loaded = false;
        shown = false;
        main.post(() -> {
            loaded = true;
            listener.onADLoad();
        });
        main.post(listener::onVideoCached);
    }

    public VideoAdValidity checkValidity() {
        if (!loaded) {
            return VideoAdValidity.NONE_CACHE;
        }
        return shown ? VideoAdValidity.SHOWED : VideoAdValidity.VALID;
    }

    public void showAD() {
        if (!loaded || shown) {
            final AdError error = !loaded ? new AdError(4014, "请加载广告后再进行展示") : new AdError(4015, "广告已经展示过");
            main.post(() -> listener.onError(error));
            return;
        }
        shown = true;
        final Map<String, Object> reward = new HashMap<>();
        reward.put("transId", UUID.randomUUID().toString().replace("-", ""));
        main.post(listener::onADShow);
        main.post(listener::onADExpose);
        main.post(() -> listener.onReward(reward));
        main.post(listener::onVideoComplete);
        main.post(listener::onADClose);
    }

    public void showAD(Activity activity) {
        showAD();
    }

    /** 0: a video ad. */
    public int getRewardAdType() {
        return 0;
    }

    /** -1: no price information. */
    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return "";
    }

    public int getVideoDuration() {
        return VIDEO_DURATION_MS;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    /** The stand-in ad never downloads an app, so this listener is never asked. */
    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        this.downloadConfirmListener = listener;
    }
}
