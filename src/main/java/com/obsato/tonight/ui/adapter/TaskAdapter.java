/*
 * Shows a list of reward tasks, one row per task, with a title, a cash reward and a status button,
 * and lets the reward of a finished task be claimed. getView reuses a recycled row's holder from
 * its tag and fills the texts from the task at that position. It picks the button's label, colour
 * and background from is_finish and is_get. A click on a finished task goes through
 * TaskActivity.getTaskCoin, whose callback marks the task claimed and redraws the list.
 */
package com.obsato.tonight.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prinetix.lib.base.BaseListAdapter;
import com.obsato.tonight.R;
import com.obsato.tonight.ui.activity.TaskActivity;
import com.obsato.tonight.util.NumberUtil;

import java.util.List;

public class TaskAdapter extends BaseListAdapter<TaskData.TasksList.NewTask.TaskList.Task> {


    public interface IOnGetTaskCoin {
        void onGetTaskCoin(TaskData.TasksList.NewTask.TaskList.Task item);
    }

    /**
     * Passed unchanged to getTaskCoin with every claim, so the activity knows which task group the
     * key belongs to.
     */
    private int mTaskType = 1;

    public TaskAdapter(Context context, List<TaskData.TasksList.NewTask.TaskList.Task> elements, int taskType) {
        super(context, elements);
        mTaskType = taskType;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // A row is inflated only when no recycled view is given; the holder is stored as the
        // view's tag so later reuse skips the id lookups.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_task, null, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final TaskData.TasksList.NewTask.TaskList.Task item = listData.get(i);
        viewHolder.tvTaskTitle.setText(item.getDesc());
        // The reward is formatted by NumberUtil and wrapped in fixed text before and after it.
        viewHolder.tvTaskMoney.setText("得" + NumberUtil.formatNumber(item.getReward_money()) + "元现金");
        // An is_finish value other than 0 or 1 runs neither branch, so the button keeps whatever
        // the recycled row last showed.
        if (item.getIs_finish() == 0) {
            viewHolder.tvTaskComplete.setText("待完成");
            viewHolder.tvTaskComplete.setTextColor(ContextCompat.getColor(context, R.color.task_button));
            viewHolder.tvTaskComplete.setBackgroundResource(R.drawable.bg_task_btn_undone);
        } else if (item.getIs_finish() == 1) {
            // Finished tasks share one text colour; is_get then chooses between the claimable look
            // and the already-claimed look.
            viewHolder.tvTaskComplete.setTextColor(ContextCompat.getColor(context, R.color.color1));
            if (item.getIs_get() == 0) {
                viewHolder.tvTaskComplete.setText("领取");
                viewHolder.tvTaskComplete.setBackgroundResource(R.drawable.bg_task_btn_finish_get);
            } else {
                viewHolder.tvTaskComplete.setText("已领取");
                viewHolder.tvTaskComplete.setBackgroundResource(R.drawable.bg_task_btn_done);
            }
        }
        // A new listener is set on every bind so it captures the current item and replaces the one
        // left from the row's previous use.
        viewHolder.tvTaskComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getIs_finish() == 1) {//已完成的任务才可以点击领取金币
                    // Claims go only through a TaskActivity context; in any other context the
                    // click does nothing.
                    if (context instanceof TaskActivity) {//领取任务金币
                        ((TaskActivity) context).getTaskCoin(mTaskType, item.getKey(), item, new IOnGetTaskCoin() {
                            @Override
                            public void onGetTaskCoin(TaskData.TasksList.NewTask.TaskList.Task item) {
                                //任务完成状态改为已领取
                                item.setIs_get(1);
                                // The callback has already changed is_get on the shared item
                                // object, so redrawing all rows makes this row show its claimed
                                // state.
                                notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });
        return view;
    }

    /**
     * Holds the row's three views, filled by ButterKnife.bind in the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.tvTaskTitle)
        TextView tvTaskTitle;//任务名称
        @BindView(R.id.tvTaskMoney)
        TextView tvTaskMoney;//任务奖金
        @BindView(R.id.tvTaskComplete)
        TextView tvTaskComplete;//任务完成情况

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
