/*
 * Shows a list of RoomInfoList entries, each drawn from the nested target user's AnchorEntity into
 * an item_anchor row. onCreateViewHolder inflates a row, binds its views through AnchorHolder and
 * passes taps to the inherited item-click listener with the current position and entry.
 * onBindViewHolder then fills the nickname and cover image. The fragment given to the constructor
 * is kept for starting video calls.
 */
package com.obsato.tonight.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IViewHolder;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.response.RoomInfoList;
import com.obsato.tonight.R;
import com.obsato.tonight.ui.fragment.RoomListFragment;

/**
 * <ul>
 * <li>描述: 房间列表</li>
 * </ul>
 */
public class RoomListAdapter extends BaseRecyclerAdapter<RoomInfoList> {

  /**
   * May be null; beginVideoCall checks for that before using it.
   */
  private RoomListFragment mFragment;

  public RoomListAdapter(RoomListFragment fragment) {
    mFragment = fragment;
  }

  @Override public IViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final ViewGroup itemView = (ViewGroup) LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_anchor, parent, false);
    final IViewHolder viewHolder = new AnchorHolder(itemView);
    // The listener reads the holder's position at click time instead of capturing it at creation,
    // because a recycled holder shows different rows over time.
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        int pos = viewHolder.getIAdapterPosition();
        // A position outside the data list, such as -1 for a row being removed, is ignored so
        // data.get never throws.
        if (pos < 0 || pos >= data.size()) {
          return;
        }
        RoomInfoList entity = data.get(pos);
        if (mOnItemClickListener != null) {
          mOnItemClickListener.onItemClick(pos, entity, v);
        }
      }
    });
    return viewHolder;
  }

  @Override public void onBindViewHolder(IViewHolder holder, int position) {

    RoomInfoList recentCallEntity = data.get(position);
    AnchorEntity targetUserInfo = recentCallEntity.getTarget_user_info();
    AnchorHolder anchorHolder = (AnchorHolder) holder;
    anchorHolder.nick.setText(targetUserInfo.getNick());

    // A user_type of 0 gets a bundled default cover chosen by gender: gender 1 uses the male
    // image, any other value the female one. Every other user type loads its portrait instead.
    if (targetUserInfo.getUser_type() == 0) {
      int  resId;
      if (targetUserInfo.getGender() == 1) {
        resId = R.drawable.image_default_cover_male;
      } else {
        resId = R.drawable.image_default_cover_female;
      }
      // The same resource serves as both the image and its placeholder.
      GlideImageLoader.loadImage(resId, resId, anchorHolder.ivCover);
    } else {
      GlideImageLoader.loadImage(targetUserInfo.getPortrait(), 0, anchorHolder.ivCover);
    }
  }

  static class AnchorHolder extends IViewHolder {
    @BindView(R.id.ivCover)
    ImageView ivCover;
    @BindView(R.id.tvNick)
    TextView nick;
    @BindView(R.id.tvSignature)
    TextView signature;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvPriceDesc)
    TextView tvPriceDesc;
    @BindView(R.id.llVideoBtn)
    LinearLayout llVideoBtn;
    @BindView(R.id.vStatus)
    View vStatus;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.tvIdentify)
    TextView tvIdentify;

    public AnchorHolder(View itemView) {
      super(itemView);
      // Binding in the constructor means every field below is set before onBindViewHolder first
      // runs.
      ButterKnife.bind(this, itemView);
    }
  }

  private void beginVideoCall(AnchorEntity anchorEntity) {
    if (mFragment != null) {
      mFragment.beginVideoCall(anchorEntity, 1);
    }
  }
}
