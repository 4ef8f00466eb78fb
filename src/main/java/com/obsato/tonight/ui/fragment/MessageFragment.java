/*
 * Hosts the chat session list from the Tencent Cloud UI kit and sends taps to chat, call-record
 * and user-detail screens. When the view is created, it registers a listener on the shared
 * UserInfosManager that gets profiles from the app's own API. onDestroyView unregisters it again.
 * The page also reports its start and end to UmengManager.
 */
package com.obsato.tonight.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.obsato.entity.AnchorEntity;
import com.obsato.entity.UserInfosData;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.ui.activity.CallRecordActivity;
import com.obsato.tonight.ui.activity.UserDetailActivity;
import com.obsato.tonight.ui.chat.ChatActivity;
import com.obsato.umeng.UmengManager;
import com.tencent.qcloud.uikit.business.session.model.SessionInfo;
import com.tencent.qcloud.uikit.business.session.model.UserInfosManager;
import com.tencent.qcloud.uikit.business.session.view.SessionPanel;
import com.tencent.qcloud.uikit.business.session.view.wedgit.SessionClickListener;
import com.tencent.qcloud.uikit.common.BaseFragment;

public class MessageFragment extends BaseFragment implements SessionClickListener {
    private View baseView;
    private SessionPanel sessionPanel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated before initView, because initView looks up the session panel
        // inside baseView.
        baseView = inflater.inflate(R.layout.fragment_message, container, false);
        initView();
        return baseView;
    }

    private void initView() {
        //如果对方没有个人信息则需要业务后台提供个人信息
        UserInfosManager.getInstnace().setIOnLoadUserListener(new UserInfosManager.IOnLoadUserInfoListener() {
            @Override
            public void onLoadUserInfos(UserInfosManager manager, String uids, final UserInfosManager.IOnLoadResultListener listener) {

                // This request has no lifecycle binding, so it can still finish and call the
                // listener after the view has been destroyed.
                Api.sDefaultService.getMultiUserInfo(HttpParams.getMultiUserParams(uids))
                        .compose(Transformer.<UserInfosData>serverTransformer())
                        .compose(Transformer.<UserInfosData>switchSchedulers())
                        .subscribe(new RxSubscriber<UserInfosData>() {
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
                            }

                            @Override
                            public void onNext(UserInfosData response) {
                                super.onNext(response);
                                listener.onLoadResult(response.getInfos());
                            }
                        });
            }
        });

        // initDefault runs before the click handlers are attached.
        sessionPanel = (SessionPanel) baseView.findViewById(R.id.session_panel);
        //初始化默认消息界面
        sessionPanel.initDefault();
        sessionPanel.setSessionClick(this);
        sessionPanel.setXBOnSessionHeaderClickListener(new SessionPanel.IXBOnSessionHeaderClickListener() {
            @Override
            public void onClickSystemMessage(View view) {
                ChatActivity.startC2CChatWithSystemMessage(getActivity());
            }

            @Override
            public void onClickCallRecord(View view) {
                //通话记录
                CallRecordActivity.start(getActivity());

            }

            @Override
            public void onClickCustomerService(View view) {
                ChatActivity.startC2CChatWithCustomerService(getActivity());

            }
        });
    }

    @Override
    public void onSessionClick(SessionInfo info) {
        // Group sessions and one-to-one sessions open different chat modes, both keyed by the
        // session's peer id.
        if (info.isGroup()) {
            ChatActivity.startGroupChat(getActivity(), info.getPeer());
        } else {
            ChatActivity.startC2CChat(getActivity(), info.getPeer());
        }
    }

    @Override
    public void onSessionAvatarClick(SessionInfo info) {
        AnchorEntity entity = new AnchorEntity();
        // The peer id must be a decimal integer. Otherwise Integer.parseInt throws
        // NumberFormatException and the detail screen is not opened.
        entity.setUid(Integer.parseInt(info.getPeer()));
        UserDetailActivity.start(getActivity(),entity);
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
    public void onDestroyView() {
        // UserInfosManager is a shared instance. It would otherwise keep the anonymous listener,
        // and with it this fragment, after the view is gone. Clearing it before
        // super.onDestroyView means no new loads go through this fragment.
        UserInfosManager.getInstnace().setIOnLoadUserListener(null);
        super.onDestroyView();
    }
}
