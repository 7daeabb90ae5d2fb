/*
 * Shows the layout_select_data screen, which holds a MyCalendarView, and finishes when the user
 * touches outside its window; that touch rule only applies when the activity is shown as a
 * floating, dialog-style window.
 */
package com.teldevio.piaowu.ui.activity;

import android.os.Bundle;

import com.project.base.UIParent;
import com.teldevio.piaowu.R;
import com.teldevio.piaowu.ui.view.MyCalendarView;

/**
 * Description: 自定义日历控件界面
 */
public class CalendarViewActivity extends UIParent {
    private MyCalendarView calendarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_data);
        setFinishOnTouchOutside(true);
        intView();
    }

    private void intView() {

        calendarView = (MyCalendarView) findViewById(R.id.calender_view);

    }
}
