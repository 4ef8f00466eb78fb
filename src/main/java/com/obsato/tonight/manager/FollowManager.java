/*
 * Sends follow and unfollow requests for a pair of user ids and reports the result to an optional
 * listener. The fragment's loading dialog is shown while a request runs. Both methods pass the API
 * call through the same server, scheduler and fragment-lifecycle transformers before subscribing.
 */
package com.obsato.tonight.manager;

import com.prinetix.lib.fragment.BaseFragment;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.obsato.entity.response.FollowData;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.xgr.utils.ToastUtils;

public class FollowManager {

    /**
     * my_uid and target_uid go to HttpParams.getFollowParams unchanged. The listener may be null;
     * every callback checks for that before using it.
     */
    public static void followUser(final BaseFragment baseFragment, int my_uid, int target_uid, final IOnFollowListener listener){

        Api.sDefaultService.follow(HttpParams.getFollowParams(my_uid,target_uid)).compose(Transformer.serverTransformer()).compose(Transformer.switchSchedulers()).compose(baseFragment.<FollowData>bindToLifecycle()).subscribe(new RxSubscriber<FollowData>() {
            @Override
            public void onStart() {
                super.onStart();
                // Shown when the subscription starts and dismissed on both completion and error,
                // since a stream ends with one or the other.
                baseFragment.showLoadingDialog();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                baseFragment.dismissLoadingDialog();
            }

            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                baseFragment.dismissLoadingDialog();
                if (listener!=null){
                    listener.onFollow(false);
                }
            }

            @Override
            public void onNext(FollowData followData) {
                super.onNext(followData);
                // The success toast and the listener call happen in onNext, before onCompleted
                // closes the dialog.
                ToastUtils.showLongToast(baseFragment.getActivity(), "关注成功");
                if (listener!=null){
                    listener.onFollow(true);
                }
            }
        });
    }

    /**
     * Mirrors followUser but calls the unfollow endpoint. The listener's flag only says whether
     * the request succeeded, so true here means the user is now unfollowed.
     */
    public static void unFollowUser(final BaseFragment baseFragment, int my_uid, int target_uid, final IOnFollowListener listener){
        Api.sDefaultService.unFollow(HttpParams.getFollowParams(my_uid, target_uid)).compose(Transformer.serverTransformer()).compose(Transformer.switchSchedulers()).compose(baseFragment.<FollowData>bindToLifecycle()).subscribe(new RxSubscriber<FollowData>() {
            @Override
            public void onStart() {
                super.onStart();
                baseFragment.showLoadingDialog();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                baseFragment.dismissLoadingDialog();
            }

            @Override
            protected void onError(ApiException e) {
                super.onError(e);
                baseFragment.dismissLoadingDialog();
                if (listener!=null){
                    listener.onFollow(false);
                }
            }

            @Override
            public void onNext(FollowData followData) {
                super.onNext(followData);
                ToastUtils.showLongToast(baseFragment.getActivity(), "取消关注成功");
                if (listener!=null){
                    listener.onFollow(true);
                }

            }
        });
    }

    /**
     * success is false only from onError; both methods pass true when a result arrives.
     */
    public interface IOnFollowListener{
        void onFollow(boolean success);
    }
}
