package com.prilalor.convenientlife.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.prilalor.R;

/**
 * Tip shown in the store screens when the chosen district has no service yet.
 */
public class DistrictNoOpenView extends RelativeLayout {

    public DistrictNoOpenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.v_district_no_open, this, true);
    }
}
