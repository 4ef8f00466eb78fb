/*
 * Shows a list of rooms in a titled screen and opens a chosen room in GodViewActivity. Refresh
 * fetches the list through getRoomList, which unwraps the server response, switches schedulers and
 * stops once the fragment's view is destroyed. The result goes to onRefreshSuccess. Entering a
 * room first stores the room info in the VideoRoomManager singleton, then reads the room id back
 * from it as the token passed to the activity.
 */
package com.obsato.tonight.ui.fragment;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.base.BaseRecyclerAdapter;
import com.prinetix.lib.base.RoomPTRListFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.response.RoomInfoList;
import com.obsato.entity.response.RoomListData;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.manager.CallManager;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.manager.VideoRoomManager;
import com.obsato.tonight.ui.activity.GodViewActivity;
import com.obsato.tonight.ui.adapter.RoomListAdapter;
import com.obsato.umeng.UmengManager;
import com.trello.rxlifecycle.android.FragmentEvent;

import rx.Observable;

/**
 * 上帝模式
 */
public class RoomListFragment extends RoomPTRListFragment<RoomInfoList> {

    /**
     * Holds the adapter built in createAdapter.
     */
    private RoomListAdapter mRoomListAdapter;

    public static RoomListFragment newInstance() {
        return new RoomListFragment();
    }

    @Override
    protected void initViews() {
        navigation.setVisibility(View.VISIBLE);
        navigation.setTitle("上帝模式");
        navigation.setTitleColor(ContextCompat.getColor(getContext(), R.color.nav_title));
        navigation.setBackIcon(R.drawable.ic_nav_back);
        navigation.showDivider(false);
        super.initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengManager.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengManager.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected BaseRecyclerAdapter<RoomInfoList> createAdapter() {
        // Assigns the field and returns the same adapter to the base class in one expression.
        return mRoomListAdapter = new RoomListAdapter(this);
    }

    @Override
    protected void doRefresh() {
        // getRoomList takes no page argument, so every refresh sends the same request.
        getRoomList()
                .subscribe(new RxSubscriber<RoomListData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        super.onError(e);
                        onRefreshFailed(e);
                    }

                    @Override
                    public void onNext(RoomListData roomListData) {
                        super.onNext(roomListData);
                        onRefreshSuccess(roomListData.getList());
                    }
                });
    }

    @Override
    protected void doLoadMore() {
        getRoomList()
                .subscribe(new RxSubscriber<RoomListData>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        // Failures are reported to the base class through onLoadMoreFailed.
                        onLoadMoreFailed(e);
                    }

                    @Override
                    public void onNext(RoomListData roomListData) {

                    }
                });
    }

    @Override
    protected void addHeadView() {

    }

    @Override
    public void onItemClick(int position, RoomInfoList data, View view) {
        super.onItemClick(position, data, view);
        // Tapping a row enters that room.
        enterRoom(data);
    }

    /**
     * The host activity must be a BaseActivity, or the cast throws. An empty string and 0 are
     * passed as the last two arguments.
     */
    public void beginVideoCall(AnchorEntity anchorEntity, int callType) {
        CallManager.beginVideoCall(
                (BaseActivity) getActivity(),
                this, anchorEntity, callType, "", 0);
    }

    public void enterRoom(RoomInfoList roomInfoList) {
        // A null room is ignored, and nothing is stored or started.
        if (roomInfoList == null) {
            return;
        }

        // Stored first because the token below is read back from VideoRoomManager rather than from
        // roomInfoList.
        VideoRoomManager.ins().setRoomInfo(roomInfoList);

        // The current user's entity and the room's target user are passed as the two parties.
        AnchorEntity myInfo = UserManager.ins().getUserEntity();
        AnchorEntity other = roomInfoList.getTarget_user_info();
        long token = VideoRoomManager.ins().getRoomInfo().getRoom_id();
        // The room id is passed as the token, and the last argument is a fixed mode string.
        GodViewActivity.startActivity(getActivity(), roomInfoList, myInfo, other, token, "godmode");
    }

    private Observable<RoomListData> getRoomList() {
        return Api.sDefaultService.getRoomList()
                .compose(Transformer.<RoomListData>serverTransformer())
                .compose(Transformer.<RoomListData>switchSchedulers())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW));
    }

}
