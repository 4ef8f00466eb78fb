// Stand-in for Tencent TUIKit (the old IM chat UI kit; not served): taps on a conversation-list row
// (the row, or its avatar/name).
package com.tencent.qcloud.uikit.business.session.view.wedgit;

import com.tencent.qcloud.uikit.business.session.model.SessionInfo;

public interface SessionClickListener {
    void onSessionClick(SessionInfo session);

    void onSessionAvatarClick(SessionInfo session);
}
