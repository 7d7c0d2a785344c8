// Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview.view.TimePickerView):
// a dialog with year / month / day / hour / minute / second columns (those the type flags switch
// on), starting at the current time; confirm hands the chosen Date to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Locale;

public class TimePickerView extends BasePickerView {
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final OnTimeSelectListener listener;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final NumberPicker hour;
    private final NumberPicker minute;
    private final NumberPicker second;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type) {
        super(context, "确定", "取消", "");
        this.listener = listener;
        Calendar now = Calendar.getInstance();
        year = column(START_YEAR, END_YEAR, now.get(Calendar.YEAR), shown(type, 0), false);
        month = column(1, 12, now.get(Calendar.MONTH) + 1, shown(type, 1), false);
        day = column(1, now.getActualMaximum(Calendar.DAY_OF_MONTH), now.get(Calendar.DAY_OF_MONTH), shown(type, 2), false);
        hour = column(0, 23, now.get(Calendar.HOUR_OF_DAY), shown(type, 3), true);
        minute = column(0, 59, now.get(Calendar.MINUTE), shown(type, 4), true);
        second = column(0, 59, now.get(Calendar.SECOND), shown(type, 5), true);
        NumberPicker.OnValueChangeListener daysFollow = (picker, oldVal, newVal) -> updateDays();
        year.setOnValueChangedListener(daysFollow);
        month.setOnValueChangedListener(daysFollow);
    }

    /**
     * A null or short type array hides every column it lacks here, while the library's builder
     * defaults to showing year, month and day.
     */
    private static boolean shown(boolean[] type, int index) {
        return type != null && index < type.length && type[index];
    }

    private NumberPicker column(int min, int max, int value, boolean shown, boolean twoDigits) {
        NumberPicker picker = addColumn();
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        if (twoDigits) {
            picker.setFormatter(v -> String.format(Locale.US, "%02d", v));
        }
        picker.setVisibility(shown ? View.VISIBLE : View.GONE);
        return picker;
    }

    /** Keeps the day column within the length of the chosen month. */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onSubmit(View v) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, day.getValue(),
                hour.getValue(), minute.getValue(), second.getValue());
        if (listener != null) {
            listener.onTimeSelect(c.getTime(), v);
        }
    }
}
