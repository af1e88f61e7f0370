/*
 * Keeps the day wheel and the chosen date in step with the year, month and day wheels once a wheel
 * stops; nothing happens while a wheel is still turning.
 */
package com.peltazo.teamspace.mine;

import com.peltazo.teamspace.customview.wheelview.WheelChangeListener;
import com.peltazo.teamspace.customview.wheelview.WheelView;

class BirthdayWheelListener implements WheelChangeListener {
    final PersonalInfoActivity activity;
    
    BirthdayWheelListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onChanging(WheelView wheel) {
    }
    
    @Override
    public void onChanged(WheelView wheel) {
        // Year items start at 1950, so index 40 is 1990; the month index is zero-based, so index 2
        // is March and is written as "03".
        int selYear = 1950 + activity.yearWheel.getCurrentItem();
        int selMonth = activity.monthWheel.getCurrentItem() + 1;
        // The day wheel is updated before the date string reads the day index.
        activity.updateDayWheel(selYear, selMonth);
        // 拼成 yyyy-MM-dd 形式
        activity.selectedDate = (1950 + activity.yearWheel.getCurrentItem()) + "-"
                + ((activity.monthWheel.getCurrentItem() + 1) < 10 ? "0" + (activity.monthWheel.getCurrentItem() + 1) : (activity.monthWheel.getCurrentItem() + 1)) + "-"
                + ((activity.dayWheel.getCurrentItem() + 1) < 10 ? "0" + (activity.dayWheel.getCurrentItem() + 1) : (activity.dayWheel.getCurrentItem() + 1));
        String ageText = "年龄             " + PersonalInfoActivity.calculateAge(activity.hobbies) + "岁";
    }
}
