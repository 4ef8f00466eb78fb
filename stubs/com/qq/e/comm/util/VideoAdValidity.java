// Stand-in for GDT's rewarded-video validity states (com.qq.e.comm.util.VideoAdValidity).
package com.qq.e.comm.util;

public enum VideoAdValidity {
    VALID("有效广告"),
    OVERDUE("广告已过期"),
    SHOWED("广告已经展示过"),
    NONE_CACHE("广告素材未缓存");

    private final String message;

    VideoAdValidity(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
