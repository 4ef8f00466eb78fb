// Stand-in for LiteAV TRTC (com.tencent.trtc.TRTCCloud; the served LiteAV AAR needs its native Arm
// library and Tencent's servers). No audio or video is captured or sent. Room membership and custom
// commands go through the stand-in server (/trtc/enter, /trtc/exit, /trtc/cmd, /trtc/events), so
// both sides of a call see each other enter and leave. Whether a member publishes camera / mic is
// passed the same way, as custom commands with ids below 1 (the SDK's own ids are 1..10), which are
// never handed to the app. Every listener callback runs on the main thread.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TRTCCloud {
    /** Internal command ids: data "1"/"0" = this member's camera / microphone is on / off. */
    static final int CMD_VIDEO = -1;
    static final int CMD_AUDIO = -2;
    private static final long POLL_MS = 500;

    private static TRTCCloud instance;

    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "trtc-standin");
        t.setDaemon(true);
        return t;
    });
    private volatile TRTCCloudListener listener;
    private volatile boolean localVideo;
    private volatile boolean localAudio;

    // Room state, used on the worker thread only.
    private boolean inRoom;
    private String roomId;
    private String userId;
    private long since;
    private boolean firstPoll;
    private ScheduledFuture<?> poller;
    /** Remote members now in the room: uid -> {video on, audio on}. */
    private final Map<String, boolean[]> remote = new LinkedHashMap<>();

    private interface Call {
        void on(TRTCCloudListener l);
    }

    /**
     * The context is not kept or used here.
     */
    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    /** Leaves a room still entered (without onExitRoom) and stops the instance. */
    public static synchronized void destroySharedInstance() {
        if (instance != null) {
            final TRTCCloud old = instance;
            instance = null;
            old.listener = null;
            old.worker.execute(() -> old.leave());
            old.worker.shutdown();
        }
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    /**
     * Only roomId and userId are read here: scene, sdkAppId and userSig are ignored, so no
     * signature is checked, whereas the SDK signs in to its servers with userSig.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final long start = System.nanoTime();
        final String room = String.valueOf(params.roomId);
        final String uid = params.userId;
        run(() -> {
            if (inRoom) {
                leave();
            }
            try {
                Relay.post("/trtc/enter", new JSONObject().put("roomId", room).put("uid", uid));
            } catch (IOException | JSONException e) {
                final String msg = "enter room failed: " + e.getMessage();
                deliver(l -> {
                    l.onError(-3301, msg, null);
                    l.onEnterRoom(-3301);
                });
                return;
            }
            inRoom = true;
            roomId = room;
            userId = uid;
            since = 0;
            firstPoll = true;
            remote.clear();
            announce(CMD_VIDEO, localVideo);
            announce(CMD_AUDIO, localAudio);
            final long elapsed = Math.max(1, (System.nanoTime() - start) / 1000000);
            deliver(l -> l.onEnterRoom(elapsed));
            poller = worker.scheduleWithFixedDelay(this::poll, 0, POLL_MS, TimeUnit.MILLISECONDS);
        });
    }

    /** onExitRoom follows, also when no room was entered. */
    public void exitRoom() {
        run(() -> {
            leave();
            deliver(l -> l.onExitRoom(0));
        });
    }

    /**
     * Always returns true here, even with no room entered or when the later POST fails; reliable
     * and ordered are ignored, where the SDK uses them for resending and ordering.
     */
    public boolean sendCustomCmdMsg(final int cmdID, byte[] data, boolean reliable, boolean ordered) {
        final String text = new String(data == null ? new byte[0] : data, StandardCharsets.UTF_8);
        run(() -> sendCmd(cmdID, text));
        return true;
    }

    /**
     * Neither frontCamera nor view is used: nothing is captured or drawn, and only the video flag
     * is set and announced, where the SDK shows the camera picture in the view.
     */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        setLocal(CMD_VIDEO, true);
    }

    public void stopLocalPreview() {
        setLocal(CMD_VIDEO, false);
    }

    public void startLocalAudio() {
        setLocal(CMD_AUDIO, true);
    }

    public void stopLocalAudio() {
        setLocal(CMD_AUDIO, false);
    }

    /** The remote picture "arrives" at once when the member publishes video. */
    public void startRemoteView(final String userId, TXCloudVideoView view) {
        run(() -> {
            boolean[] s = remote.get(userId);
            // The view is never drawn into and 360 x 640 is a fixed size, where the SDK renders
            // the stream and reports its real size.
            if (s != null && s[0]) {
                deliver(l -> l.onFirstVideoFrame(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, 360, 640));
            }
        });
    }

    /**
     * Empty in this stub, as are the two sub-stream methods below, where the SDK stops or starts
     * showing that user's stream.
     */
    public void stopRemoteView(String userId) {
    }

    public void startRemoteSubStreamView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteSubStreamView(String userId) {
    }

    // Settings below have nothing to act on here: no media is captured, encoded or played.

    /** No camera frames exist here, so the listener is never called. */
    public int setLocalVideoProcessListener(int pixelFormat, int bufferType, TRTCCloudListener.TRTCVideoFrameListener listener) {
        return 0;
    }

    public void switchCamera() {
    }

    public void muteRemoteAudio(String userId, boolean mute) {
    }

    public void setAudioRoute(int route) {
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
    }

    public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {
    }

    public void setLocalViewFillMode(int mode) {
    }

    public void setLocalViewRotation(int rotation) {
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void setVideoEncoderMirror(boolean mirror) {
    }

    public void setVideoEncoderRotation(int rotation) {
    }

    public void setGSensorMode(int mode) {
    }

    public int enableEncSmallVideoStream(boolean enable, TRTCCloudDef.TRTCVideoEncParam smallParam) {
        return 0;
    }

    public void enableCustomVideoCapture(boolean enable) {
    }

    public void setRemoteViewFillMode(String userId, int mode) {
    }

    public void setRemoteSubStreamViewFillMode(String userId, int mode) {
    }

    public int setPriorRemoteVideoStreamType(int streamType) {
        return 0;
    }

    // ---- worker side ----

    /** Calls after destroySharedInstance are dropped. */
    private void run(Runnable task) {
        try {
            worker.execute(task);
        } catch (RejectedExecutionException ignored) {
            // instance destroyed
        }
    }

    private void setLocal(final int cmd, final boolean on) {
        if (cmd == CMD_VIDEO) {
            localVideo = on;
        } else {
            localAudio = on;
        }
        run(() -> announce(cmd, on));
    }

    private void announce(int cmd, boolean on) {
        sendCmd(cmd, on ? "1" : "0");
    }

    private void sendCmd(int cmdID, String data) {
        if (!inRoom) {
            return;
        }
        try {
            Relay.post("/trtc/cmd", new JSONObject().put("roomId", roomId).put("uid", userId)
                    .put("cmdId", cmdID).put("data", data));
        } catch (IOException | JSONException e) {
            final String msg = "custom command failed: " + e.getMessage();
            deliver(l -> l.onWarning(-1, msg, null));
        }
    }

    private void leave() {
        if (poller != null) {
            poller.cancel(false);
            poller = null;
        }
        if (!inRoom) {
            return;
        }
        inRoom = false;
        remote.clear();
        try {
            Relay.post("/trtc/exit", new JSONObject().put("roomId", roomId).put("uid", userId));
        } catch (IOException | JSONException ignored) {
            // left locally anyway
        }
    }

    private void poll() {
        if (!inRoom) {
            return;
        }
        JSONObject data;
        try {
            data = (JSONObject) Relay.get("/trtc/events?roomId=" + URLEncoder.encode(roomId, "UTF-8")
                    + "&uid=" + URLEncoder.encode(userId, "UTF-8") + "&since=" + since);
        } catch (IOException | RuntimeException e) {
            return; // try again at the next tick
        }
        if (data == null || !inRoom) {
            return;
        }
        JSONArray events = data.optJSONArray("events");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; events != null && i < events.length(); i++) {
            JSONObject e = events.optJSONObject(i);
            if (e != null) {
                list.add(e);
                since = Math.max(since, e.optLong("seq"));
            }
        }
        if (firstPoll) {
            // What happened before we came in: only who is here now and what they publish.
            firstPoll = false;
            Map<String, boolean[]> state = new HashMap<>();
            for (JSONObject e : list) {
                int cmd = e.optInt("cmdId");
                if ("cmd".equals(e.optString("type")) && (cmd == CMD_VIDEO || cmd == CMD_AUDIO)) {
                    String uid = e.optString("uid");
                    if (!state.containsKey(uid)) {
                        state.put(uid, new boolean[2]);
                    }
                    state.get(uid)[cmd == CMD_VIDEO ? 0 : 1] = "1".equals(e.optString("data"));
                }
            }
            JSONArray members = data.optJSONArray("members");
            for (int i = 0; members != null && i < members.length(); i++) {
                String uid = members.optString(i);
                if (!uid.equals(userId) && !remote.containsKey(uid)) {
                    entered(uid);
                    boolean[] s = state.get(uid);
                    if (s != null) {
                        setState(uid, 0, s[0]);
                        setState(uid, 1, s[1]);
                    }
                }
            }
            return;
        }
        for (JSONObject e : list) {
            final String uid = e.optString("uid");
            String type = e.optString("type");
            if (uid.equals(userId)) {
                continue;
            }
            if ("enter".equals(type)) {
                if (!remote.containsKey(uid)) {
                    entered(uid);
                }
            } else if ("exit".equals(type)) {
                left(uid);
            } else if ("cmd".equals(type)) {
                final int cmd = e.optInt("cmdId");
                if (cmd == CMD_VIDEO || cmd == CMD_AUDIO) {
                    setState(uid, cmd == CMD_VIDEO ? 0 : 1, "1".equals(e.optString("data")));
                } else if (cmd > 0) {
                    final int seq = (int) e.optLong("seq");
                    final byte[] msg = e.optString("data").getBytes(StandardCharsets.UTF_8);
                    deliver(l -> l.onRecvCustomCmdMsg(uid, cmd, seq, msg));
                }
            }
        }
    }

    private void entered(final String uid) {
        remote.put(uid, new boolean[2]);
        deliver(l -> l.onUserEnter(uid));
    }

    private void setState(final String uid, int index, final boolean on) {
        boolean[] s = remote.get(uid);
        if (s == null) {
            entered(uid);
            s = remote.get(uid);
        }
        if (s[index] == on) {
            return;
        }
        s[index] = on;
        if (index == 0) {
            deliver(l -> l.onUserVideoAvailable(uid, on));
        } else {
            deliver(l -> l.onUserAudioAvailable(uid, on));
        }
    }

    private void left(final String uid) {
        boolean[] s = remote.remove(uid);
        if (s == null) {
            return;
        }
        if (s[0]) {
            deliver(l -> l.onUserVideoAvailable(uid, false));
        }
        if (s[1]) {
            deliver(l -> l.onUserAudioAvailable(uid, false));
        }
        deliver(l -> l.onUserExit(uid, 0));
    }

    private void deliver(final Call call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            TRTCCloudListener l = listener;
            if (l != null) {
                call.on(l);
            }
        });
    }
}
