// Stand-in for Tencent TUIKit's date picker (the old IM chat UI kit; not served): collects the
// picker's options and builds a TimePickerView.
package com.tencent.qcloud.uikit.common.component.datepicker.builder;

import android.content.Context;

import com.tencent.qcloud.uikit.common.component.datepicker.listener.OnTimeSelectListener;
import com.tencent.qcloud.uikit.common.component.datepicker.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    /** The options read by TimePickerView. */
    public static class Options {
        public Context context;
        public OnTimeSelectListener listener;
        /** year, month, day, hours, minutes, seconds columns. */
        public boolean[] type = new boolean[]{true, true, true, false, false, false};
        public boolean isDialog;
        public Calendar date;
        public Calendar startDate;
        public Calendar endDate;
        /** Text colours (colour values) of the cancel and confirm buttons; 0 = default. */
        public int cancelColor;
        public int submitColor;
    }

    private final Options options = new Options();

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        options.context = context;
        options.listener = listener;
    }

    public TimePickerBuilder setType(boolean[] type) {
        if (type != null && type.length == 6) {
            options.type = type;
        }
        return this;
    }

    public TimePickerBuilder isDialog(boolean isDialog) {
        options.isDialog = isDialog;
        return this;
    }

    /** Replaces the listener given to the constructor. */
    public TimePickerBuilder setOnTimeSelectLisenter(OnTimeSelectListener listener) {
        options.listener = listener;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        options.date = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        options.startDate = startDate;
        options.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setCancelColor(int color) {
        options.cancelColor = color;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int color) {
        options.submitColor = color;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(options);
    }
}
