package com.prilalor.convenientlife.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.prilalor.R;

import java.util.List;

/**
 * Nearby places of NearAddressView: the name of each POI, in the search result row. The list is the view's
 * own, kept by reference, so the view refills it and calls notifyDataSetChanged.
 */
public class NearAddressViewAdapter extends BaseAdapter {
    private Context context;
    private List<PoiInfo> mListData;

    public NearAddressViewAdapter(Context context, List<PoiInfo> listData) {
        this.context = context;
        this.mListData = listData;
    }

    @Override
    public int getCount() {
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public PoiInfo getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adp_address_msg, null);
        }
        PoiInfo poiInfo = mListData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(poiInfo.name);
        return convertView;
    }
}
