/*
 * Shows nearby points of interest in a VNoScrollListView. initView inflates the layout, binds it
 * and gives one ArrayList to NearAddressViewAdapter; getpoiInfoList later refills that same list
 * in place and calls notifyDataSetChanged, so the adapter's view of the data changes without being
 * replaced. Item clicks go to whatever AdapterView.OnItemClickListener the caller sets, and the
 * adapter is exposed both as a public field and through getAdapter.
 */
package com.prilalor.convenientlife.ui.widget.address;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.search.core.PoiInfo;
import com.prilalor.R;
import com.prilalor.convenientlife.ui.adapter.NearAddressViewAdapter;
import com.prilalor.lib.views.VNoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class NearAddressView extends RelativeLayout {

    @Bind(R.id.lv_shipping_list)
    VNoScrollListView lvShippingList;

    public NearAddressViewAdapter mAdapter;

    private Context context;

    private List<PoiInfo> mList = null;

    private AdapterView.OnItemClickListener mOnItemClickListener;

    public NearAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }
    public NearAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.v_nearaddressview, this, true);
        ButterKnife.bind(this);

        // This list object is what the adapter receives, so updates mutate it rather than assign a
        // new list.
        mList = new ArrayList<PoiInfo>();
        mAdapter = new NearAddressViewAdapter(context, mList);
        lvShippingList.setAdapter(mAdapter);
    }

    public void setmOnItemClickListener(AdapterView.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
        // The listener is kept in the field and also set on the list view, where it takes effect.
        lvShippingList.setOnItemClickListener(mOnItemClickListener);
    }

    public NearAddressViewAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * mList is already non-null after initView, so the clear-and-copy branch is the one that runs;
     * for example, 3 incoming entries replace whatever was shown, and a null argument would throw
     * in addAll.
     */
    public void getpoiInfoList(List<PoiInfo> poiInfoList){
        if(mList == null) {
            mList = new ArrayList<>();
        }else {
            mList.clear();
            mList.addAll(poiInfoList);
        }
        mAdapter.notifyDataSetChanged();
    }
}
