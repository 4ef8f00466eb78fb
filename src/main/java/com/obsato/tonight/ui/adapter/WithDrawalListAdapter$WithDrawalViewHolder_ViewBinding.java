/*
 * Connects the title, time, type, amount and status TextViews of a withdrawal record row to views
 * in the row by id. Each lookup throws if its view is missing or is not a TextView. unbind nulls
 * all five fields. Because the target is cleared first, a second unbind throws
 * IllegalStateException. The holder's constructor calls ButterKnife.bind, which is what reaches
 * this binding.
 */
package com.obsato.tonight.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obsato.tonight.R;

public class WithDrawalListAdapter$WithDrawalViewHolder_ViewBinding implements Unbinder {
    private WithDrawalListAdapter.WithDrawalViewHolder target;

    public WithDrawalListAdapter$WithDrawalViewHolder_ViewBinding(WithDrawalListAdapter.WithDrawalViewHolder target,
                                                                  View source) {
        this.target = target;

        // Every field must have a matching id in the row layout, or building the holder fails at
        // creation.
        target.tvWithDrawalTitle = Utils.findRequiredViewAsType(source, R.id.tvWithDrawalTitle, "field 'tvWithDrawalTitle'", TextView.class);
        target.tvWithDrawalTime = Utils.findRequiredViewAsType(source, R.id.tvWithDrawalTime, "field 'tvWithDrawalTime'", TextView.class);
        target.tvWithDrawalType = Utils.findRequiredViewAsType(source, R.id.tvWithDrawalType, "field 'tvWithDrawalType'", TextView.class);
        target.tvWithDrawalMoney = Utils.findRequiredViewAsType(source, R.id.tvWithDrawalMoney, "field 'tvWithDrawalMoney'", TextView.class);
        target.tvWithDrawalStatus = Utils.findRequiredViewAsType(source, R.id.tvWithDrawalStatus, "field 'tvWithDrawalStatus'", TextView.class);
    }

    @Override
    public void unbind() {
        WithDrawalListAdapter.WithDrawalViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvWithDrawalTitle = null;
        target.tvWithDrawalTime = null;
        target.tvWithDrawalType = null;
        target.tvWithDrawalMoney = null;
        target.tvWithDrawalStatus = null;
    }
}
