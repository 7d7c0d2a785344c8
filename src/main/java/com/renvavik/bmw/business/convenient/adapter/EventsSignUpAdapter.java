/*
 * Renders a sign-up form as a list of PublisherInputBean rows, choosing a layout by item type: 1
 * is a single-line text field, 2 is a tap-to-pick row and 3 is a multi-line description. Each row
 * writes what the user enters or picks back into its bean's value, so the bean list always holds
 * the form's current answers. Text rows store their watcher in the EditText's tag, so a recycled
 * view can drop the previous row's watcher before it loads the new bean's text. Picker rows open
 * an options dialog for the "catid" key and a date dialog for the "startTime" and "endTime" keys.
 */
package com.renvavik.bmw.business.convenient.adapter;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renvavik.bmw.R;
import com.renvavik.bmw.business.common.bean.PublisherInputBean;
import com.renvavik.common.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class EventsSignUpAdapter extends BaseMultiItemQuickAdapter<PublisherInputBean, BaseViewHolder> {


    /**
     * The type numbers registered here must match the cases in convert, because each bean's
     * getItemType picks the layout inflated for it.
     */
    public EventsSignUpAdapter(List<PublisherInputBean> data) {
        super(data);
        addItemType(1, R.layout.item_input_common);
        addItemType(3, R.layout.item_edit_desc);
        addItemType(2, R.layout.item_forward_common);

    }

    @Override
    protected void convert(BaseViewHolder holder, PublisherInputBean bean) {

        switch (bean.getItemType()) {

            // text input
            case 1:

                holder.setText(R.id.tvTitle, bean.getTitle());
                holder.setVisible(R.id.tvStar, bean.isMust());
                EditText editText = holder.getView(R.id.etInput);
                // The input type is set again on every bind because views are reused. The "mobile"
                // key gets a numeric keyboard and every other key gets plain text.
                if (TextUtils.equals(bean.getKey(), "mobile")){
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }else {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                editText.setHint(bean.getHint());
                // The watcher is stored under the tag key R.id.etInput. It must be removed before
                // setText. Otherwise loading this bean's text would fire the previous bean's
                // watcher and overwrite that bean's value, and watchers would pile up on a reused
                // view.
                Object oldInputWatcher = editText.getTag(R.id.etInput);
                if (oldInputWatcher instanceof TextWatcher) {
                    editText.removeTextChangedListener((TextWatcher) oldInputWatcher);
                }
                // This runs after the old watcher is removed and before the new one is added, so
                // loading the stored value does not write it back.
                editText.setText(bean.getValue());
                TextWatcher inputWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Every edit copies the whole current text into the bean.
                        bean.setValue(s.toString());
                    }
                };
                editText.addTextChangedListener(inputWatcher);
                // Keeping the watcher in the tag lets the next bind of this view find it and
                // detach it.
                editText.setTag(R.id.etInput, inputWatcher);

                break;
            // picker selection
            case 2:

                holder.setText(R.id.tvTitle, bean.getTitle());
                holder.setVisible(R.id.tvStar, bean.isMust());
                holder.setVisible(R.id.ivArrow, true);

                // In this layout the same id is read as a TextView. It shows the picked text and
                // falls back to the hint.
                TextView tvHint = holder.getView(R.id.etInput);
                tvHint.setHint(bean.getHint());
                // The click listener is replaced on every bind, so it always acts on the bean and
                // holder bound last. Keys other than the three handled below do nothing when
                // tapped.
                holder.itemView.setOnClickListener(v -> {
                    if (TextUtils.equals(bean.getKey(), "catid")) {

                        // The options come from a string array. The row shows the chosen entry's
                        // text but stores its 1-based index as a string. For example, choosing the
                        // third entry (options1 = 2) stores "3".
                        String[] stringArray = getContext().getResources().getStringArray(R.array.legal_advice_type);
                        OptionsPickerView<String> optionsPickerDialog =
                                ToastUtils.Companion.getOptionsPickerDialog(getContext(),
                                        new OnOptionsSelectListener() {
                                            @Override
                                            public void onOptionsSelect(int options1, int option2, int options3,
                                                                        View v) {
                                                //返回的分别是三个级别的选中位置
                                                holder.setText(R.id.etInput, stringArray[options1]);
                                                bean.setValue((options1 + 1) + "");
                                            }
                                        }, Arrays.asList(stringArray), null, null);

                        optionsPickerDialog.show();
                    } else if (TextUtils.equals(bean.getKey(), "startTime") ||
                            TextUtils.equals(bean.getKey(), "endTime")) {
                        // The start and end keys share one date dialog. The date is shown and
                        // stored in the same yyyy-MM-dd text.
                        TimePickerView timePickerDialog =
                                ToastUtils.Companion.getTimePickerDialog(getContext(),
                                        new OnTimeSelectListener() {
                                            @Override
                                            public void onTimeSelect(Date date, View v) {
                                                holder.setText(R.id.etInput,
                                                        getYyyyMmDd(date));
                                                bean.setValue(getYyyyMmDd(date));

                                            }
                                        }, true);
                        timePickerDialog.show();

                    }
                });
                break;


            // multi-line description
            case 3:

                // Description rows have no title or required star, only a hint and a divider that
                // can be hidden per bean.
                EditText etInput = holder.getView(R.id.etInput);
                etInput.setHint(bean.getHint());
                holder.setVisible(R.id.divider, bean.isShowDivider());
                // This is the same watcher swap as in type 1 rows, keyed on the same tag id, for
                // the same reason.
                Object oldDescWatcher = etInput.getTag(R.id.etInput);
                if (oldDescWatcher instanceof TextWatcher) {
                    etInput.removeTextChangedListener((TextWatcher) oldDescWatcher);
                }
                etInput.setText(bean.getValue());
                TextWatcher descWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        bean.setValue(s.toString());
                    }
                };
                etInput.addTextChangedListener(descWatcher);
                etInput.setTag(R.id.etInput, descWatcher);

                break;
        }
    }

    /**
     * Formats the date as a four-digit year, two-digit month and two-digit day joined by hyphens.
     * It builds a new formatter on each call. If formatting throws, it prints the stack trace and
     * returns the empty string it started with.
     */
    final String getYyyyMmDd(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String newYyMmDd = "";
        try {
            newYyMmDd = formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newYyMmDd;
    }
}
