// Stand-in for Tencent TUIKit's date picker (the old IM chat UI kit; not served): a cancel/confirm
// bar over an android DatePicker (the year/month/day columns; the time columns are not offered),
// shown in a Dialog (isDialog) or at the bottom of the activity. Confirm hands the chosen day to
// the OnTimeSelectListener and closes the picker.
package com.tencent.qcloud.uikit.common.component.datepicker.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.uikit.common.component.datepicker.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * Builds a white panel with cancel and confirm buttons above an Android DatePicker, placed at the
 * bottom of a full-size FrameLayout that goes either into a Dialog or onto the activity's decor
 * view. The kit's wheel picker shows whichever hour, minute and second columns options.type turns
 * on. This stub never reads type, so only year, month and day can be picked, and because the
 * calendar is cleared first, confirm always reports midnight of the chosen day.
 */
public class TimePickerView {
    private final TimePickerBuilder.Options options;
    private final FrameLayout rootView;
    private final LinearLayout contentContainer;
    private final DatePicker datePicker;
    private final TextView cancel;
    private final TextView submit;
    private Dialog dialog;

    public TimePickerView(TimePickerBuilder.Options options) {
        this.options = options;
        Context context = options.context;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        rootView = new FrameLayout(context);
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setPadding(pad, pad, pad, pad);
        if (options.cancelColor != 0) {
            cancel.setTextColor(options.cancelColor);
        }
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        submit = new TextView(context);
        submit.setText("确定");
        submit.setPadding(pad, pad, pad, pad);
        if (options.submitColor != 0) {
            submit.setTextColor(options.submitColor);
        }
        bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentContainer.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        datePicker = new DatePicker(context);
        Calendar start = options.startDate;
        Calendar end = options.endDate;
        if (start != null) {
            datePicker.setMinDate(start.getTimeInMillis());
        }
        if (end != null) {
            datePicker.setMaxDate(end.getTimeInMillis());
        }
        Calendar initial = options.date != null ? options.date : Calendar.getInstance();
        datePicker.updateDate(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
        contentContainer.addView(datePicker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            if (TimePickerView.this.options.listener != null) {
                TimePickerView.this.options.listener.onTimeSelect(c.getTime(), v);
            }
            dismiss();
        });

        if (options.isDialog) {
            dialog = new Dialog(context);
            dialog.setCancelable(true);
            dialog.setContentView(rootView);
        }
    }

    /** The dialog holding the picker, or null when it is not shown as a dialog. */
    public Dialog getDialog() {
        return dialog;
    }

    /** The picker's panel (child of a FrameLayout, so it takes FrameLayout.LayoutParams). */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    public DatePicker getDatePicker() {
        return datePicker;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
            return;
        }
        if (rootView.getParent() == null && options.context instanceof Activity) {
            ViewGroup decor = (ViewGroup) ((Activity) options.context).getWindow().getDecorView();
            decor.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : rootView.getParent() != null;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
