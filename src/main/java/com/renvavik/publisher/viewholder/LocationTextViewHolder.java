/*
 * Shows a location row and keeps the bean it was last bound to, so a result that arrives later can
 * update both the shown text and the stored value.
 */
package com.renvavik.publisher.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renvavik.publisher.R;
import com.renvavik.publisher.activity.LocationMapActivity;
import com.renvavik.publisher.entity.PublisherInputBean;

/**
 * Location row: a tap opens the map picker (request code 2); the fragment's onActivityResult writes
 * the picked place back through getEtInput()/setBeanValue().
 */
public class LocationTextViewHolder {
    private final TextView tvTitle;
    private final TextView tvStar;
    private final TextView etInput;
    /**
     * Stays null until bindData runs.
     */
    private PublisherInputBean bean;

    public LocationTextViewHolder(View itemView) {
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvStar = itemView.findViewById(R.id.tvStar);
        etInput = itemView.findViewById(R.id.etInput);
    }

    public TextView getEtInput() {
        return etInput;
    }

    /**
     * Must only be called after bindData; before that, bean is null and this throws.
     */
    public void setBeanValue(String value) {
        bean.setInputValue(value);
    }

    public void bindData(PublisherInputBean bean, final Fragment fragment) {
        this.bean = bean;
        tvTitle.setText(bean.getTitle());
        // INVISIBLE keeps the star's space, so titles line up whether or not the row is required.
        tvStar.setVisibility(bean.isMust() ? View.VISIBLE : View.INVISIBLE);
        etInput.setHint(bean.getInputHint());
        etInput.setText(bean.getInputValue());
        etInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started from the fragment, so the fragment's own
                // onActivityResult gets the result; it must check for the same request code, 2.
                fragment.startActivityForResult(new Intent(fragment.getActivity(), LocationMapActivity.class), 2);
            }
        });
    }
}
