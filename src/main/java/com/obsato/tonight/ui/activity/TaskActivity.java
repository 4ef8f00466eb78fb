/*
 * Task screen: it shows the user's cash balance and two task lists, one built from the response's
 * "new" group and one from its "day" group. Each list gets a text header titled with its group
 * name. updateUI shows the cached balance first, then requests the task list and fills both lists.
 * getTaskCoin is public and takes a TaskAdapter.IOnGetTaskCoin callback. It sends a perform-task
 * request, notifies that callback on success, then fetches the account again so UserManager's
 * cached account and the balance text are refreshed. All requests are bound to the activity
 * lifecycle.
 */
package com.obsato.tonight.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.prinetix.lib.activity.BaseActivity;
import com.prinetix.lib.network.ApiException;
import com.prinetix.lib.network.RxSubscriber;
import com.prinetix.lib.network.Transformer;
import com.obsato.entity.response.AccountData;
import com.obsato.entity.response.RealAuthData;
import com.obsato.tonight.R;
import com.obsato.tonight.http.Api;
import com.obsato.tonight.http.HttpParams;
import com.obsato.tonight.manager.UserManager;
import com.obsato.tonight.ui.adapter.TaskAdapter;
import com.obsato.tonight.ui.adapter.TaskData;
import com.obsato.tonight.ui.view.ListViewForScrollView;
import com.obsato.tonight.util.NumberUtil;
import com.obsato.tonight.util.ScreenUtils;
import com.obsato.tonight.util.StatusBarUtils;
import com.xgr.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskActivity extends BaseActivity {

    /**
     * These fields are assigned by TaskActivity_ViewBinding, which writes them directly from the
     * layout IDs. For that reason they must not be private, and they are null after unbind.
     */
    @BindView(R.id.llCircle)
    LinearLayout llCircle;
    @BindView(R.id.tvTaskMoney)
    TextView tvTaskMoney;
    @BindView(R.id.lvNew)
    ListViewForScrollView lvNew;
    @BindView(R.id.lvDay)
    ListViewForScrollView lvDay;
    /**
     * Header titles for the two lists, taken from each group's name in the task response.
     */
    private String newName;
    private String dayName;

    /**
     * Each adapter is created in onNext, not up front. It is null until its group arrives in a
     * response.
     */
    private TaskAdapter newTaskAdapter;
    private TaskAdapter dayTaskAdapter;

    /**
     * Both lists hold the same Task class, because the day group reuses the new-task types. onNext
     * only appends to them.
     */
    private List<TaskData.TasksList.NewTask.TaskList.Task> mNewTaskList = new ArrayList<>();
    private List<TaskData.TasksList.NewTask.TaskList.Task> mDayTaskList = new ArrayList<>();

    @Override
    protected void setListener() {

    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in is expected to be an Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TaskActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent bar is requested before super.onCreate. The content view is then padded
        // by the status-bar height so the layout starts below the bar. For example, a reported
        // height of 72 px gives 72 px of top padding.
        StatusBarUtils.setStatusBarTranslucent(this, true);
        super.onCreate(savedInstanceState);
        View contentView = findViewById(android.R.id.content);
        contentView.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_task);
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void updateUI() {
        // The cached balance is shown immediately. getAccountInfo replaces it later, after a task
        // reward.
        updateMoney();
        // onError here only defers to RxSubscriber's handling, so a failed task-list request
        // leaves both lists empty.
        Api.sDefaultService.getTaskList().compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<TaskData>() {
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
                    public void onNext(TaskData taskData) {
                        super.onNext(taskData);
                        // The two groups are handled independently. A response with only a day
                        // group fills lvDay and leaves lvNew without a header or adapter.
                        if (taskData != null && taskData.getTask_list() != null) {
                            if (taskData.getTask_list().getNewX() != null) {
                                newName = taskData.getTask_list().getNewX().getName();
                                TaskData.TasksList.NewTask.TaskList taskList = taskData.getTask_list().getNewX().getTask_list();
                                // Add order is the display order: gift, follow, chat, room,
                                // download, recharge, auth, with absent tasks skipped. For
                                // example, a response with only chat and auth present yields
                                // [chat, auth].
                                if (taskList.getGift() != null) {
                                    TaskData.TasksList.NewTask.TaskList.Task gift = taskList.getGift();
                                    // All task slots share one class, so setKey tags the response
                                    // object with the slot it came from before it reaches the
                                    // adapter.
                                    gift.setKey("gift");
                                    mNewTaskList.add(gift);
                                }
                                if (taskList.getFollow() != null) {
                                    TaskData.TasksList.NewTask.TaskList.Task follow = taskList.getFollow();
                                    follow.setKey("follow");
                                    mNewTaskList.add(follow);
                                }
                                if (taskList.getChat() != null) {
                                    TaskData.TasksList.NewTask.TaskList.Task chat = taskList.getChat();
                                    chat.setKey("chat");
                                    mNewTaskList.add(chat);
                                }
                                if (taskList.getRoom() != null) {
                                    TaskData.TasksList.NewTask.TaskList.Task room = taskList.getRoom();
                                    room.setKey("room");
                                    mNewTaskList.add(room);
                                }
                                if (taskList.getDownload() != null) {
                                    TaskData.TasksList.NewTask.TaskList.Task download = taskList.getDownload();
                                    download.setKey("download");
                                    mNewTaskList.add(download);
                                }
                                if (taskList.getRecharge() != null) {
                                    TaskData.TasksList.NewTask.TaskList.Task recharge = taskList.getRecharge();
                                    recharge.setKey("recharge");
                                    mNewTaskList.add(recharge);
                                }
                                if (taskList.getAuth() != null) {
                                    TaskData.TasksList.NewTask.TaskList.Task auth = taskList.getAuth();
                                    auth.setKey("auth");
                                    mNewTaskList.add(auth);
                                }
                                // This list uses adapter mode 1, and the day list uses 2.
                                newTaskAdapter = new TaskAdapter(TaskActivity.this, mNewTaskList, 1);
                                // The header is built in code: 16 dip text, with padding of 15,
                                // 20, 15 and 10 dp converted to pixels. At density 2 this gives
                                // 30, 40, 30 and 20 px.
                                TextView headerView = new TextView(getActivity());
                                headerView.setText(newName);
                                headerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                                headerView.setTextColor(ContextCompat.getColor(getActivity(), R.color.numberInfo));
                                // Uses AbsListView.LayoutParams, the type that ListView children
                                // carry.
                                headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                headerView.setGravity(Gravity.CENTER_VERTICAL);
                                int pad15 = DensityUtils.dip2px(getActivity(), 15);
                                int pad20 = DensityUtils.dip2px(getActivity(), 20);
                                int pad10 = DensityUtils.dip2px(getActivity(), 10);
                                headerView.setPadding(pad15, pad20, pad15, pad10);
                                // The header is added before setAdapter, since older ListView
                                // versions reject addHeaderView once an adapter is set.
                                lvNew.addHeaderView(headerView);
                                lvNew.setAdapter(newTaskAdapter);
                            }
                            if (taskData.getTask_list().getDay() != null) {
                                dayName = taskData.getTask_list().getDay().getName();
                                // The day group reuses the new group's TaskList type. It adds sign
                                // first, has no follow or auth slots, and orders the rest chat,
                                // gift, room, recharge, download.
                                TaskData.TasksList.NewTask.TaskList taskList = taskData.getTask_list().getDay().getTask_list();
                                if (taskList.getSign() != null) {
                                    TaskData.TasksList.NewTask.TaskList.Task sign = taskList.getSign();
                                    sign.setKey("sign");
                                    mDayTaskList.add(sign);
                                }
                                if (taskList.getChat() != null) {
                                    TaskData.TasksList.NewTask.TaskList.Task chat = taskList.getChat();
                                    chat.setKey("chat");
                                    mDayTaskList.add(chat);
                                }
                                if (taskList.getGift() != null) {
                                    TaskData.TasksList.NewTask.TaskList.Task gift = taskList.getGift();
                                    gift.setKey("gift");
                                    mDayTaskList.add(gift);
                                }
                                if (taskList.getRoom() != null) {
                                    TaskData.TasksList.NewTask.TaskList.Task room = taskList.getRoom();
                                    room.setKey("room");
                                    mDayTaskList.add(room);
                                }
                                if (taskList.getRecharge() != null) {
                                    TaskData.TasksList.NewTask.TaskList.Task recharge = taskList.getRecharge();
                                    recharge.setKey("recharge");
                                    mDayTaskList.add(recharge);
                                }
                                if (taskList.getDownload() != null) {
                                    TaskData.TasksList.NewTask.TaskList.Task download = taskList.getDownload();
                                    download.setKey("download");
                                    mDayTaskList.add(download);
                                }
                                dayTaskAdapter = new TaskAdapter(TaskActivity.this, mDayTaskList, 2);
                                TextView headerView = new TextView(getActivity());
                                headerView.setText(dayName);
                                headerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                                headerView.setTextColor(ContextCompat.getColor(getActivity(), R.color.numberInfo));
                                headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                headerView.setGravity(Gravity.CENTER_VERTICAL);
                                int pad15 = DensityUtils.dip2px(getActivity(), 15);
                                int pad20 = DensityUtils.dip2px(getActivity(), 20);
                                int pad10 = DensityUtils.dip2px(getActivity(), 10);
                                headerView.setPadding(pad15, pad20, pad15, pad10);
                                lvDay.addHeaderView(headerView);
                                lvDay.setAdapter(dayTaskAdapter);
                            }

                        }
                    }
                });
    }

    @Override
    protected void onViewClick(View v) {
    }

    /**
     * TaskActivity_ViewBinding wires this to llCircle's click through a debouncing listener. The
     * body does nothing.
     */
    @OnClick(R.id.llCircle)
    public void onViewClicked() {
    }

    /**
     * Does nothing while UserManager has no cached account, leaving the label unchanged. For
     * example, if formatNumber returns "12.5", the label reads "我的现金：12.5元".
     */
    private void updateMoney() {
        if (UserManager.ins().getAccountInfo() != null) {
            tvTaskMoney.setText("我的现金：" + NumberUtil.formatNumber(UserManager.ins().getAccountInfo().getMoney()) + "元");
        }
    }

    /**
     * type and name are passed to HttpParams.getTaskParams to build the request. The RealAuthData
     * body is not inspected, so any successful response counts as completed. On error, neither the
     * callback nor the account refresh runs.
     */
    public void getTaskCoin(int type, String name, final TaskData.TasksList.NewTask.TaskList.Task task, final TaskAdapter.IOnGetTaskCoin iOnGetTaskCoin) {
        Api.sDefaultService.performTask(HttpParams.getTaskParams(type, name))
                .compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<RealAuthData>() {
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
                    public void onNext(RealAuthData realAuthData) {
                        super.onNext(realAuthData);
                        // A null callback is allowed. The account refresh still runs.
                        if (iOnGetTaskCoin != null) {
                            iOnGetTaskCoin.onGetTaskCoin(task);
                        }
                        // The account is fetched again after the reward so the balance text
                        // matches the server rather than a locally computed value.
                        getAccountInfo();
                    }
                });
    }

    /**
     * Writes into UserManager's shared account cache, which updateMoney and any other reader of
     * getAccountInfo see. A null response or a missing account_info leaves the cache as it was.
     */
    private void getAccountInfo() {
        Api.sDefaultService.getAccount().compose(Transformer.serverTransformer())
                .compose(Transformer.switchSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new RxSubscriber<AccountData>() {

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
                    public void onNext(AccountData accountData) {
                        super.onNext(accountData);
                        if (accountData != null && accountData.getAccount_info() != null) {
                            UserManager.ins().setAccountInfo(accountData.getAccount_info());
                            updateMoney();
                        }
                    }
                });
    }
}
