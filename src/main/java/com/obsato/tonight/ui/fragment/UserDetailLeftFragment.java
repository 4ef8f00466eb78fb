/*
 * Shows one user's profile card: nickname, badge, signature, cover image, online status, city with
 * distance, and an optional intro video. The AnchorEntity arrives through newInstance, is stored
 * in the arguments and read back in onCreate, and initViews then fills the views through updateUI.
 * Video playback follows a page position. onPageSelected resumes the video at position 0 and
 * pauses it at any other position. onResume and the player's play-begin event both re-apply the
 * last position, so a video that starts while another page is shown is paused again.
 */
package com.obsato.tonight.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.prinetix.lib.fragment.BaseFragment;
import com.prinetix.lib.utils.image.GlideImageLoader;
import com.obsato.entity.AnchorEntity;
import com.obsato.tonight.R;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.view.SimpleVideoView;
import com.obsato.tonight.util.DistanceUtil;
import com.obsato.umeng.UmengManager;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.xgr.video.DensityUtil;

public class UserDetailLeftFragment extends BaseFragment implements ViewPager.OnPageChangeListener{
    @BindView(R.id.vStatus)
    View vStatus;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.spvVideo)
    SimpleVideoView spvVideo;
    @BindView(R.id.llSignature)
    LinearLayout llSignature;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.tvIdentify)
    TextView tvIdentify;
    @BindView(R.id.ivCover)
    ImageView ivCover;
    @BindView(R.id.tvSignature)
    TextView tvSignature;
    @BindView(R.id.tvNick)
    TextView tvNick;

    /**
     * Last position passed to onPageSelected. It defaults to 0, so a freshly shown fragment plays
     * its video.
     */
    private int currentPosition = 0;

    public AnchorEntity getAnchorEntity() {
        return anchorEntity;
    }

    public void setAnchorEntity(AnchorEntity anchorEntity) {
        this.anchorEntity = anchorEntity;
    }

    /**
     * Set by newInstance and replaced from the arguments in onCreate; updateUI does nothing while
     * it is null.
     */
    AnchorEntity anchorEntity = null;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_user_detail_left;
    }

    /**
     * The entity is handed over by setter and kept in the fragment arguments.
     */
    public static UserDetailLeftFragment newInstance(AnchorEntity anchorEntity) {
        UserDetailLeftFragment pageFragment = new UserDetailLeftFragment();
        pageFragment.setAnchorEntity(anchorEntity);
        Bundle args = new Bundle();
        args.putSerializable("anchor", anchorEntity);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments outlive a recreation by the system; the field does not.
        anchorEntity = (AnchorEntity) getArguments().getSerializable("anchor");
    }

    @Override
    protected void findViews(View inflate) {

    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setListenter() {
        spvVideo.setOnReadyListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer txVodPlayer, int i, Bundle bundle) {
                if (i == SimpleVideoView.PLAY_EVT_PLAY_BEGIN) { // 视频播放开始
                    // Playback can begin after the user has moved off page 0, so the current
                    // position is re-applied to pause it again.
                    onPageSelected(currentPosition);
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

            }
        });
    }

    @Override
    protected void initViews() {
        updateUI();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the video whatever page is current; onResume then decides again from
        // currentPosition.
        spvVideo.onPaused();
        UmengManager.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageSelected(currentPosition);
        UmengManager.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        if (position == 0){
            // The null checks cover calls made before the views are bound or after the binding has
            // cleared them.
            if (spvVideo!=null){
                spvVideo.onResume();
            }
        }else {
            if (spvVideo!=null){
                spvVideo.onPaused();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView().setTag(0);
    }

    private void updateUI(){
        if (anchorEntity == null) return;
        // On the signed-in user's own profile, the signature block gets a 20 dp bottom margin.
        if (UserManager.ins().isMySelf(anchorEntity.getUid())){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llSignature.getLayoutParams();
            layoutParams.bottomMargin = DensityUtil.dp2px(getContext(),20);
            llSignature.setLayoutParams(layoutParams);
        }
        tvNick.setText(anchorEntity.getNick());
        // user_type 1 shows the identify badge; any other value hides it.
        if (anchorEntity.getUser_type() == 1){
            tvIdentify.setVisibility(View.VISIBLE);
        }else {
            tvIdentify.setVisibility(View.GONE);
        }
        // Wraps the signature in quotes after a prefix, e.g. a signature of hi becomes Ta说："hi".
        tvSignature.setText("Ta说："+"\""+anchorEntity.getSignature()+"\"");
        GlideImageLoader.loadImage(anchorEntity.getCover_img(),0,ivCover);
        // The video view is shown and played only when a URL is present; otherwise its visibility
        // stays as the layout sets it.
        if (!TextUtils.isEmpty(anchorEntity.getVideo())){
            spvVideo.setVisibility(View.VISIBLE);
            spvVideo.playWithUrl(anchorEntity.getVideo());
        }
       // status_info must be non-null here. online_status 0 takes the online branch, where
       // in_video picks the label: 1 video, 2 voice, 3 video closed, anything else plain online.
       // Any other status shows offline.
       int status = anchorEntity.getStatus_info().getOnline_status();
        int background = R.drawable.bg_status_anchor_video;
        String statusTvStr = "";
        if (status == 0){
            if (anchorEntity.getStatus_info().getIn_video() == 1){
                background = R.drawable.bg_status_anchor_video;
                statusTvStr = "视频中";
            }else if(anchorEntity.getStatus_info().getIn_video() == 2){
                background = R.drawable.bg_status_anchor_video;
                statusTvStr = "语音中";
            }else if(anchorEntity.getStatus_info().getIn_video() == 3){
                background = R.drawable.bg_status_anchor_offline;
                statusTvStr = "视频关闭";
            }else {
                background = R.drawable.bg_status_anchor_online;
                statusTvStr = "在线";
            }
        }else {
            statusTvStr = "离线";
            background = R.drawable.bg_status_anchor_offline;
        }
        vStatus.setBackgroundResource(background);
        tvStatus.setText(statusTvStr);
        if (!TextUtils.isEmpty(anchorEntity.getCity())){
            // getLocation gives whole km. 12.9 km truncates to 12 and prints "·City 12km", while
            // 9.99 km gives 9 and prints the under-10 km label. Missing coordinates give 0, which
            // also prints that label. An empty city prints a fixed placeholder.
            if (getLocation(anchorEntity) >= 10){
                tvLocation.setText("·"+anchorEntity.getCity()+" "+getLocation(anchorEntity)+"km");
            }else {
                tvLocation.setText("·"+anchorEntity.getCity()+" 小于10km");
            }
        }else {
            tvLocation.setText("·火星");
        }
    }

    private int getLocation(AnchorEntity anchorEntity){
        // Stays 0 unless both users have non-empty lat and lng strings that parse to positive
        // numbers. parseDouble throws NumberFormatException on a non-numeric string.
        int berthDis = 0; // 距离
        if (!TextUtils.isEmpty(anchorEntity.getLat()) && !TextUtils.isEmpty(anchorEntity.getLng())){
            if (!TextUtils.isEmpty(UserManager.ins().getUserEntity().getLng()) && !TextUtils.isEmpty(UserManager.ins().getUserEntity().getLat())){
                double lat1 = Double.parseDouble(anchorEntity.getLat());// 纬度
                double lng1 = Double.parseDouble(anchorEntity.getLng());// 经度
                double lat2 = Double.parseDouble(UserManager.ins().getUserEntity().getLat());// 纬度
                double lng2 = Double.parseDouble(UserManager.ins().getUserEntity().getLng());// 经度
                if (lat1 > 0 && lng1 > 0 && lat2 > 0 && lng2 > 0){
                    double disVal = DistanceUtil.getDistance(lng1, lat1, lng2, lat2);
                    // The cast truncates after dividing by 1000, e.g. 10500 becomes 10.
                    disVal = (disVal / 1000);// 换算成公里
                    berthDis = (int) disVal;
                }
            }
        }
        return berthDis;
    }
}
