/*
 * Keeps the in-memory list of one-to-one chat messages shown by an attached adapter and reports
 * each change to it. Methods that change the list or an item edit dataSource first and then call
 * updateAdapter with a change code and a position or count, so the adapter always reads the list
 * in its new state. Messages are matched by message id, except one revoke variant that matches
 * through the SDK message. While no adapter is attached, changes still happen but nobody is
 * notified.
 */
package com.tencent.qcloud.uikit.business.chat.c2c.model;

import android.util.Log;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.qcloud.uikit.api.chat.IChatAdapter;
import com.tencent.qcloud.uikit.api.chat.IChatProvider;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊消息数据源管理
 */
public class ChatProvider implements IChatProvider{

    //聊天消息列表对象
    private ArrayList<MessageInfo> dataSource = new ArrayList<>();
    /**
     * Receives change notifications; may stay null, in which case updateAdapter does nothing.
     */
    private IChatAdapter adapter;

    //获取数据源
    @Override
    public List<MessageInfo> getDataSource() {
        // Returns the backing list itself, so edits made through it skip adapter notifications.
        return dataSource;
    }

    //添加消息数据，isHead : 添加到消息列表的头部还是尾部
    @Override
    public boolean addMessageInfos(List<MessageInfo> infos ,boolean isHead){
            // Head inserts keep the order of infos and shift existing items down, e.g. 3 items
            // prepended to 10 land at 0-2, old items move to 3-12, and the adapter gets code 2
            // with count 3; unlike addMessageInfo, no duplicate check is done.
            if (isHead){
                boolean result = dataSource.addAll(0, infos);
                updateAdapter(2, infos.size());
                return result;
            }else {
                boolean result = dataSource.addAll(infos);
                updateAdapter(3, infos.size());
                return result;
            }
    }

    /**
     * Scans from the end backwards, comparing each stored SDK message's id with the given info's
     * id; a null info counts as absent.
     */
    private boolean checkExist(MessageInfo messageInfo) {
        if(null != messageInfo){
            String messageId = messageInfo.getMsgId();
            for (int i = dataSource.size() - 1; i >= 0 ; i--) {
                TIMMessage message = dataSource.get(i).getTIMMessage();
                if(message.getMsgId().equals(messageId)){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean updateMessageInfos(List<MessageInfo> infos) {
        return false;
    }

    @Override
    public boolean deleteMessageInfos(List<MessageInfo> infos) {
        // Removes every list item whose id matches any entry of infos, notifying code 5 with the
        // index at the moment of each removal.
        boolean deleted = false;
        for (int i = 0; i < dataSource.size(); i++) {
            for (int j = 0; j < infos.size(); j++) {
                if(dataSource.get(i).getMsgId().equals(infos.get(j).getMsgId())){
                    //找到需要删除的项
                    dataSource.remove(i);
                    deleted = true;
                    updateAdapter(5, i);
                    // 元素已移除，下一项移到了当前位置
                    i--;
                    // The item is gone, so it is not compared with the remaining infos; with list
                    // [a,b,c] and infos [b], b is removed at 1, i drops to 0 and the next pass
                    // checks c at 1.
                    break;
                }
            }
        }
        return deleted;
    }

    //添加消息数据
    public boolean addMessageInfo(MessageInfo info) {
        // A null info changes nothing but still sends code 1, the same code clear uses, and
        // reports success.
        if(info == null){
            updateAdapter(1, 0);
            return true;
        }
        // An id already in the list is reported as success without adding or notifying, so a
        // repeated delivery of one message shows once.
        if(checkExist(info)){
            return true;
        }
        boolean result = dataSource.add(info);
        updateAdapter(3, 1);
        return result;
    }

    //删除消息数据
    public boolean deleteMessageInfo(MessageInfo info){
        // Removes only the first item with a matching id and notifies code 5 with position -1
        // rather than the index.
        for (int i = 0; i < dataSource.size(); i++) {
            if(dataSource.get(i).getMsgId().equals(info.getMsgId())){
                //找到需要删除的项
                dataSource.remove(i);
                updateAdapter(5, -1);
                return true;
            }
        }
        return false;
    }

    //更新消息数据，找到消息并替换，刷新UI
    public boolean updateMessageInfo(MessageInfo info){
        for (int i = 0; i < dataSource.size(); i++) {
            if(dataSource.get(i).getMsgId().equals(info.getMsgId())){
                //找到需要更新的项，更新该项的数据
                dataSource.remove(i);
                dataSource.add(i,info);
                updateAdapter(4, i);
                return true;
            }
        }
        return false;
    }

    //更新单条消息的撤销状态，刷新UI
    public boolean updateMessageRevoked(TIMMessageLocator locator) {
        for (int i = 0; i < dataSource.size(); i++) {
            MessageInfo msg = dataSource.get(i);
            TIMMessage timMessage = msg.getTIMMessage();
            // Each stored SDK message is wrapped and compared with the locator; the first match
            // wins.
            if (new TIMMessageExt(timMessage).checkEquals(locator)) {
                // Type and status both become 275 in place and the row at index i is refreshed
                // with code 4.
                msg.setMsgType(275);
                msg.setStatus(275);
                updateAdapter(4, i);
                return true;
            }
        }
        return false;
    }

    //更新单条消息的撤销状态，刷新UI
    public boolean updateMessageRevoked(String id) {
        for (int i = 0; i < dataSource.size(); i++) {
            MessageInfo msg = dataSource.get(i);
            if (msg.getMsgId().equals(id)) {
                msg.setMsgType(275);
                msg.setStatus(275);
                updateAdapter(4, i);
                return true;
            }
        }
        return false;
    }

    //移除指定位置的消息
    public void remove(int position){
        // An out-of-range position throws from ArrayList before any notification is sent.
        dataSource.remove(position);
        Log.i("whz", "remove: " + position);
        updateAdapter(5, position);
    }

    //清空数据
    public void clear(){
        dataSource.clear();
        updateAdapter(1, 0);
    }

    //刷新UI
    private void updateAdapter(int dateChange, int position){
        if(null != adapter) {
            adapter.notifyDataSetChanged(dateChange, position);
        }
    }

    //获取设配器
    public IChatAdapter getAdapter() {
        return adapter;
    }

    //关联设配器
    @Override
    public void attachAdapter(IChatAdapter adapter) {
        // Replaces any earlier adapter, which then gets no further notifications.
        this.adapter = adapter;
    }

}
