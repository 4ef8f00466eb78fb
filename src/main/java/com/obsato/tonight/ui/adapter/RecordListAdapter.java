/*
 * Lists call records, one row per call, showing the other party, the room id as the order number,
 * the call duration and the amount spent. onBindViewHolder picks which of the record's two user
 * objects to show. It formats duration and amount with a colored value after a three-character
 * label. It also wires three taps, all aimed at that same chosen user: call back through the
 * fragment, open the user detail screen, and start a one-to-one chat. Row taps go to the inherited
 * item-click listener.
 */
package com.obsato.tonight.ui.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.response.RecordListData;
import com.obsato.tonight.R;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.activity.UserDetailActivity;
import com.obsato.tonight.ui.chat.ChatActivity;
import com.obsato.tonight.ui.fragment.RecordListFragment;
import com.lzy.widget.CircleImageView;
import com.xgr.utils.DateUtils;

import java.util.concurrent.TimeUnit;

public class RecordListAdapter extends BaseRecyclerAdapter<RecordListData> {

    /**
     * Used for the call-back request and to open user details. While it is null, taps on the call
     * button do nothing.
     */
    private RecordListFragment mFragment;

    public RecordListAdapter(RecordListFragment fragment) {
        this.mFragment = fragment;
    }

    @Override
    public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record, parent, false);
        final IViewHolder viewHolder = new RecordViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time; a negative value means the holder has left
                // the adapter.
                int position = viewHolder.getIAdapterPosition();
                if (position < 0) {
                    return;
                }
                RecordListData data = RecordListAdapter.this.data.get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, data, view);
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(IViewHolder holder, int position) {

        RecordViewHolder viewHolder = (RecordViewHolder) holder;
        RecordListData item = data.get(position);

        AnchorEntity anchorEntity = item.getTarget_user_info();
        AnchorEntity userInfo = item.getUser_info();
        // Shows the party who is not the signed-in user. target_user_info is the default, but
        // user_info is shown whenever its uid differs from the current uid.
        if(userInfo.getUid() != UserManager.ins().getUid()){
            anchorEntity = userInfo;
        }

        viewHolder.tvRecordNick.setText(anchorEntity.getNick());
        GlideImageLoader.loadImage(anchorEntity.getPortrait(), R.drawable.default_head, viewHolder.ivRecordAvatar);

        viewHolder.tvOrderNumber.setText("订单号：" + item.getRoom_id());

        String tempTime = "未接通";
        // A duration is formatted only when end_time is positive and later than start_time;
        // otherwise the fixed placeholder text stays.
        if (item.getEnd_time() > 0 && item.getEnd_time() - item.getStart_time() > 0) {
            tempTime = DateUtils.getDurationOfChat(item.getEnd_time(), item.getStart_time(), TimeUnit.SECONDS);
        }
        String sourceOrderDuration = "时长：" + tempTime;
        SpannableString temOrderDuration = new SpannableString(sourceOrderDuration);

        // The span starts at index 3, just past the three-character label, so only the value is
        // colored.
        temOrderDuration.setSpan(new ForegroundColorSpan(Color.parseColor("#EB9C47")), 3,
                temOrderDuration.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tvOrderDuration.setText(temOrderDuration);
        String sourceOrderAmount = "";
        if (item.getVoucher_count() > 0) {
            sourceOrderAmount = "+" + item.getVoucher_count() + "张券";
        }
        SpannableString temOrderAmount;
        // When the signed-in user is user_info, the total is amount plus gift coins, with the
        // voucher count appended as a suffix. Otherwise the vouchers are priced into the sum.
        // Example: amount 100, gift 10 and 2 vouchers at price 30 give 110 plus the suffix in the
        // first case, and 100 + 60 + 10 = 170 in the second.
        if(UserManager.ins().getUserEntity().getUid() == userInfo.getUid()){
            temOrderAmount = new SpannableString("消费：" + (item.getAmount() + item.getGift_coin_count()) + "钻" + sourceOrderAmount);
        }else{
            temOrderAmount = new SpannableString("消费：" + (item.getAmount() + item.getVoucher_count() * item.getPrice() + item.getGift_coin_count()) + "钻");
        }
        temOrderAmount.setSpan(new ForegroundColorSpan(Color.parseColor("#EB9C47")), 3,
                temOrderAmount.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tvOrderAmount.setText(temOrderAmount);

        // Effectively final copy so that the three click listeners can capture the chosen user.
        final AnchorEntity finalAnchorEntity = anchorEntity;
        viewHolder.tvCallHer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beginVideoCall(finalAnchorEntity);
            }
        });

        viewHolder.ivRecordAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserDetailActivity.start(mFragment.getActivity(), finalAnchorEntity);
            }
        });

        viewHolder.tvMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatActivity.startC2CChat(viewHolder.itemView.getContext(), String.valueOf(finalAnchorEntity.getUid()));

            }
        });
    }

    /**
     * Forwards to the fragment with the fixed argument 1, and only while a fragment is held.
     */
    private void beginVideoCall(AnchorEntity entity) {
        if (mFragment != null) {
            mFragment.beginVideoCall(entity, 1);
        }
    }

    /**
     * Looks up its seven views once by id in the constructor, without ButterKnife.
     */
    static class RecordViewHolder extends IViewHolder {
        CircleImageView ivRecordAvatar;
        TextView tvRecordNick;
        TextView tvOrderNumber;
        TextView tvOrderDuration;
        TextView tvOrderAmount;
        TextView tvCallHer;
        TextView tvMessage;

        RecordViewHolder(View v) {
            super(v);
            ivRecordAvatar = v.findViewById(R.id.ivRecordAvatar);
            tvRecordNick = v.findViewById(R.id.tvRecordNick);
            tvOrderNumber = v.findViewById(R.id.tvOrderNumber);
            tvOrderDuration = v.findViewById(R.id.tvOrderDuration);
            tvOrderAmount = v.findViewById(R.id.tvOrderAmount);
            tvCallHer = v.findViewById(R.id.tvCallHer);
            tvMessage = v.findViewById(R.id.tvMessage);
        }
    }

}
