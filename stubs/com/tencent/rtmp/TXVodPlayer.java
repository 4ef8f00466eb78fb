// Stand-in for LiteAV's VOD player (com.tencent.rtmp.TXVodPlayer; the served LiteAV AAR needs its
// native Arm library). The app only names the type, as the first argument of ITXVodPlayListener
// callbacks; nothing here plays video (the app's SimpleVideoView plays on the platform VideoView).
package com.tencent.rtmp;

public class TXVodPlayer {
}
