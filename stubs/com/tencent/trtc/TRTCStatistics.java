// Stand-in for LiteAV TRTC's call statistics (com.tencent.trtc.TRTCStatistics): the app only
// receives it in onStatistics, which this stand-in never reports (no media is sent here).
package com.tencent.trtc;

public class TRTCStatistics {
}
