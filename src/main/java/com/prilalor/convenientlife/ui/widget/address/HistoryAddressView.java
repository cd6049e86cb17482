/*
 * Shows the stored district history as a list and lets the user pick an entry to switch to. The
 * history is read once in initView, and the view hides itself when the history is empty. A tapped
 * entry goes to AddressUtils.checkDistrictIsOpenService, which checks for service and then
 * switches district.
 */
package com.prilalor.convenientlife.ui.widget.address;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prilalor.R;
import com.prilalor.convenientlife.ui.adapter.AddressSelectAdapter;
import com.prilalor.lib.views.VNoScrollListView;

import java.util.List;

public class HistoryAddressView extends RelativeLayout {
    /** Tag */
    private final String Tag = "======== HistoryAddressView ========";

    private Context context;

    private AddressSelectAdapter addressSelectAdapter;

    @Bind(R.id.lv_main)
    VNoScrollListView lvMain;


    public HistoryAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public HistoryAddressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * init view
     *
     * @param context
     * @param attrs
     */
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.v_use_history_address, this, true);
        ButterKnife.bind(this);
        this.context = context;
        // Read only at construction, so later changes to the stored history do not show until the
        // view is rebuilt.
        List<DistrictInfoEntity> districtInfoEntitys = AddressUtils.getDistrictInfoEntitys();
        // With no history the whole view is GONE and no adapter or click listener is set.
        if (districtInfoEntitys.size() == 0) {
            setVisibility(View.GONE);
        }
        else {
            setVisibility(View.VISIBLE);
            addressSelectAdapter = new AddressSelectAdapter(context, districtInfoEntitys);
            lvMain.setAdapter(addressSelectAdapter);
            lvMain.setOnItemClickListener(onItemClickListener);
        }

    }


    /**
     * As a field initializer this runs before the constructor body, so it is ready when initView
     * registers it.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AddressUtils addressUtils = new AddressUtils();
            // The context is cast to Activity, so this view must be inflated with an activity
            // context; a new AddressUtils is created for each tap, so each check keeps its own
            // result.
            addressUtils.checkDistrictIsOpenService((Activity) context, (DistrictInfoEntity) addressSelectAdapter.getByPosition(position));
        }
    };
}
