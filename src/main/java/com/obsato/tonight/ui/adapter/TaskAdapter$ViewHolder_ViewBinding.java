/*
 * Wires the three TextView fields of a TaskAdapter row holder to views in a row layout and later
 * clears them. The constructor looks up each view by id and throws if one is missing or is not a
 * TextView. unbind nulls the fields and is allowed only once.
 */
package com.obsato.tonight.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.tonight.R;

public class TaskAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TaskAdapter.ViewHolder target;

    public TaskAdapter$ViewHolder_ViewBinding(TaskAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvTaskTitle = Utils.findRequiredViewAsType(source, R.id.tvTaskTitle, "field 'tvTaskTitle'", TextView.class);
        target.tvTaskMoney = Utils.findRequiredViewAsType(source, R.id.tvTaskMoney, "field 'tvTaskMoney'", TextView.class);
        target.tvTaskComplete = Utils.findRequiredViewAsType(source, R.id.tvTaskComplete, "field 'tvTaskComplete'", TextView.class);
    }

    @Override
    public void unbind() {
        TaskAdapter.ViewHolder target = this.target;
        // The target reference is dropped on the first call, so a second unbind throws instead of
        // passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTaskTitle = null;
        target.tvTaskMoney = null;
        target.tvTaskComplete = null;
    }
}
