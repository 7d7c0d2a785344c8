// Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview.view.OptionsPickerView):
// a dialog with up to three independent option columns; confirm hands the selected positions to
// the OnOptionsSelectListener (0 for a column that is not shown).
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker[] columns = new NumberPicker[3];

    public OptionsPickerView(Context context, OnOptionsSelectListener listener,
                             String submitText, String cancelText, String titleText) {
        super(context, submitText, cancelText, titleText);
        this.listener = listener;
        for (int i = 0; i < columns.length; i++) {
            columns[i] = addColumn();
            columns[i].setVisibility(View.GONE);
        }
    }

    /** Shows each non-empty list as its own column; the columns do not depend on each other. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        fill(columns[0], options1Items);
        fill(columns[1], options2Items);
        fill(columns[2], options3Items);
    }

    private static void fill(NumberPicker picker, List<?> items) {
        if (items == null || items.isEmpty()) {
            picker.setVisibility(View.GONE);
            return;
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(0);
        picker.setWrapSelectorWheel(false);
        picker.setVisibility(View.VISIBLE);
    }

    private int selected(int column) {
        NumberPicker picker = columns[column];
        return picker.getVisibility() == View.VISIBLE ? picker.getValue() : 0;
    }

    @Override
    protected void onSubmit(View v) {
        if (listener != null) {
            listener.onOptionsSelect(selected(0), selected(1), selected(2), v);
        }
    }
}
