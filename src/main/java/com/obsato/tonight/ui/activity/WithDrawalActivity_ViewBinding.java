/*
 * Attaches WithDrawalActivity's views and click handling: one constructor looks up each bound view
 * by id and stores it in the activity's field, and unbind reverses this. tvRule, btnWithdrawal and
 * tvSignRule get a DebouncingOnClickListener that passes clicks to the activity's single onClick,
 * which tells them apart by view id. The three clickable views are also kept here so unbind can
 * detach their listeners after the activity's fields are cleared.
 */
package com.obsato.tonight.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinetix.lib.widget.NavigationBar;
import com.obsato.tonight.R;

public class WithDrawalActivity_ViewBinding implements Unbinder {
    private WithDrawalActivity target;

    private View tvRuleView;
    private View btnWithdrawalView;
    private View tvSignRuleView;

    /**
     * Uses the window's decor view as the root for every lookup, so the content view must already
     * be set.
     */
    public WithDrawalActivity_ViewBinding(WithDrawalActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WithDrawalActivity_ViewBinding(final WithDrawalActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field if the id is missing
        // from the layout or the view has another type.
        target.nbWithDrawal = Utils.findRequiredViewAsType(source, R.id.nbWithDrawal, "field 'nbWithDrawal'", NavigationBar.class);
        target.ivWithDrawal = Utils.findRequiredViewAsType(source, R.id.ivWithDrawal, "field 'ivWithDrawal'", ImageView.class);
        target.tvAlipay = Utils.findRequiredViewAsType(source, R.id.tvAlipay, "field 'tvAlipay'", TextView.class);
        target.tvAlipayTip = Utils.findRequiredViewAsType(source, R.id.tvAlipayTip, "field 'tvAlipayTip'", TextView.class);
        target.tvAlipayNumber = Utils.findRequiredViewAsType(source, R.id.tvAlipayNumber, "field 'tvAlipayNumber'", TextView.class);
        target.tvWithDrawalTotal = Utils.findRequiredViewAsType(source, R.id.tvWithDrawalTotal, "field 'tvWithDrawalTotal'", TextView.class);
        target.rvWithdrawal = Utils.findRequiredViewAsType(source, R.id.rvWithdrawal, "field 'rvWithdrawal'", RecyclerView.class);
        View view;
        // Clickable views are looked up untyped first so the same View can be cast into the field
        // and also given the listener.
        view = Utils.findRequiredView(source, R.id.tvRule, "field 'tvRule' and method 'onClick'");
        target.tvRule = Utils.castView(view, R.id.tvRule, "field 'tvRule'", TextView.class);
        tvRuleView = view;
        // The debouncing listener drops rapid repeat taps, so a double tap on the withdraw button
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnWithdrawal, "field 'btnWithdrawal' and method 'onClick'");
        target.btnWithdrawal = Utils.castView(view, R.id.btnWithdrawal, "field 'btnWithdrawal'", Button.class);
        btnWithdrawalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSignRule, "field 'tvSignRule' and method 'onClick'");
        target.tvSignRule = Utils.castView(view, R.id.tvSignRule, "field 'tvSignRule'", TextView.class);
        tvSignRuleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        WithDrawalActivity target = this.target;
        // A second unbind call throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nbWithDrawal = null;
        target.ivWithDrawal = null;
        target.tvAlipay = null;
        target.tvAlipayTip = null;
        target.tvAlipayNumber = null;
        target.tvWithDrawalTotal = null;
        target.rvWithdrawal = null;
        target.tvRule = null;
        target.btnWithdrawal = null;
        target.tvSignRule = null;

        // Listeners are cleared on the saved views because the activity's fields were already set
        // to null.
        tvRuleView.setOnClickListener(null);
        tvRuleView = null;
        btnWithdrawalView.setOnClickListener(null);
        btnWithdrawalView = null;
        tvSignRuleView.setOnClickListener(null);
        tvSignRuleView = null;
    }
}
