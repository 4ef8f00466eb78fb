// Stand-in for Tencent TUIKit's date picker (the old IM chat UI kit; not served): the chosen date.
package com.tencent.qcloud.uikit.common.component.datepicker.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** date: the chosen day (00:00 local time); v: the confirm button. */
    void onTimeSelect(Date date, View v);
}
