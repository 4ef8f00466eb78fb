/*
 * Base for fragments that keep one inflated root view and run a fixed setup sequence each time
 * that view is created. onCreateView inflates the layout only once per instance, binds ButterKnife
 * and detaches the root from any old parent. onViewCreated then calls findViews, setListenter,
 * initViews and getData in that order. onDestroyView unbinds and removes the root from its parent
 * so it can be attached again. It also logs each lifecycle callback and offers a reusable progress
 * dialog, a loading dialog and visibility helpers.
 */
package com.prinetix.lib.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.prinetix.lib.dialog.LoadingDialog;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment {

    /**
     * Static, so one value is shared by every fragment; onCreate overwrites it with the simple
     * class name of the fragment being created, and the last one created wins.
     */
    public static String TAG = BaseFragment.class.getSimpleName();
    private ProgressDialog dialog;
    private LoadingDialog dotLoadingDialog;
    /**
     * Inflated once and kept across onDestroyView, so the same view objects return when the
     * fragment's view is created again.
     */
    private View rootView;
    /**
     * Replaced on every onCreateView and released in onDestroyView.
     */
    private Unbinder mUnbinder;
    private int ext;

    public int getExt() {
        return ext;
    }

    public void setExt(int ext) {
        this.ext = ext;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.i("onActivityCreated");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.i("onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();
        Logger.i("onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view destruction, so inflating happens only for the first
        // onCreateView of this instance; binding happens on every onCreateView.
        if(rootView==null){
            rootView = inflater.inflate(getLayoutResId(), container, false);
        }
        mUnbinder = ButterKnife.bind(this, rootView);
        //child view可能已经存在了,onCreateView()会被多次调用,如果addToParent指定了container为null,Android就会引发IllegalStateException
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Runs on every onCreateView, including those that reuse rootView, and passes on the saved
        // state to subclasses.
        initWithBundle(savedInstanceState);
        Logger.i("onCreateView");
        return rootView;
    }

    protected void initWithBundle(Bundle savedInstanceState) {

    }

    /**
     * Runs from every onViewCreated, so with a reused root a subclass's setup runs again; a list
     * fragment, for example, creates a new adapter and refreshes again.
     */
    private final void init(){
        findViews(rootView);
        setListenter();
        initViews();
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dismissLoadingDialog does nothing once the activity is gone.
        dismissLoadingDialog();
        Logger.i("onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mUnbinder was set by the onCreateView that produced this view.
        mUnbinder.unbind();
        // If the root has no parent, vg is null and the exception from removeView is caught and
        // printed.
        try {
            ViewGroup vg=  (ViewGroup)rootView.getParent();
            vg.removeView(rootView);
        }catch (Exception e){
            e.printStackTrace();
        }
        Logger.i("onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();

        Logger.i("onDetach");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.i("onHiddenChanged:is hidden:"+hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.i("onPause");
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.i("onResume");
    }

    @Override
    public void onStart() {
        super.onStart();

        Logger.i("onStart");
    }

    @Override
    public void onStop() {
        super.onStop();

        Logger.i("onStop");
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        Logger.i("onViewCreated");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        Logger.i("setUserVisibleHint:isVisibleToUser="+isVisibleToUser);
    }

    /**
     * layout id
     *
     * @return
     */
    protected abstract int getLayoutResId();

    /**
     * find all views after this fragment has generated its view,override this method
     * <br/>
     * 为了随时引用view
     *
     * @See {@link BaseFragment#onCreateView(LayoutInflater, ViewGroup, Bundle)}
     */
    protected abstract void findViews(View rootView);


    /**
     * 初始化views
     */
    protected abstract void initViews();


    /**
     * load data after the views have been initialized
     */
    protected abstract void getData();

    protected abstract void setListenter();

    protected void showDialog(String msg) {
        // Shows only while attached to an activity, and reuses the one ProgressDialog with the new
        // message.
        if (!isDetached() && getActivity() != null) {
            if (dialog == null) {
                dialog = new ProgressDialog(getActivity());
            }
            dialog.setMessage(msg);
            dialog.show();
        }
    }

    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Dropping the reference makes the next showDialog build a new dialog.
            dialog = null;
        }
    }

    public void showLoadingDialog() {
        if (!isDetached() && getActivity() != null) {
            if (dotLoadingDialog == null) {
                dotLoadingDialog = new LoadingDialog(getActivity());
            }
            dotLoadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if(getActivity()==null){
            return;
        }
        if (dotLoadingDialog != null) {
            dotLoadingDialog.dismiss();
            // Nulled so that the next showLoadingDialog builds a new LoadingDialog.
            dotLoadingDialog = null;
        }
    }

    protected void show(View view) {
        // Changes visibility only when it differs, and ignores a null view.
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    protected void hide(View view) {
        // Uses GONE, so the hidden view also gives up its layout space.
        if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }
}
