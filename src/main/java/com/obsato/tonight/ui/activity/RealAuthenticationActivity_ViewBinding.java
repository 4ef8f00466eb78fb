/*
 * Connects the activity's layout to its fields, and later disconnects it. The constructor looks up
 * the image and button in the given root view, assigns them to the activity's fields and routes
 * button clicks to onClick. unbind clears those fields and the listener; it may run only once.
 */
package com.obsato.tonight.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obsato.tonight.R;

public class RealAuthenticationActivity_ViewBinding implements Unbinder {
    private RealAuthenticationActivity target;

    private View realBtView;

    public RealAuthenticationActivity_ViewBinding(RealAuthenticationActivity target) {
        // With no root view given, the views are looked up in the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public RealAuthenticationActivity_ViewBinding(final RealAuthenticationActivity target, View source) {
        this.target = target;

        target.real_img = Utils.findRequiredViewAsType(source, R.id.real_img, "field 'real_img'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.real_bt, "field 'real_bt' and method 'onClick'");
        target.real_bt = Utils.castView(view, R.id.real_bt, "field 'real_bt'", Button.class);
        realBtView = view;
        // Repeated rapid clicks are debounced before being forwarded to the activity's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        RealAuthenticationActivity target = this.target;
        // A second unbind throws, because the target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.real_img = null;
        target.real_bt = null;

        // Removing the listener drops the button's reference back to the activity.
        realBtView.setOnClickListener(null);
        realBtView = null;
    }
}
