// Stand-in for Tencent TUIKit (the old IM chat UI kit; not served): a chat's message data source.
package com.tencent.qcloud.uikit.api.chat;

import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;

import java.util.List;

public interface IChatProvider {
    List<MessageInfo> getDataSource();

    boolean addMessageInfos(List<MessageInfo> infos, boolean isHead);

    boolean deleteMessageInfos(List<MessageInfo> infos);

    boolean updateMessageInfos(List<MessageInfo> infos);

    void attachAdapter(IChatAdapter adapter);
}
