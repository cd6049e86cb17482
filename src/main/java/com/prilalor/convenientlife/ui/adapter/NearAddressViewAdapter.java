package com.prilalor.convenientlife.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.prilalor.R;
import com.prilalor.lib.base.AptBase;

import java.util.List;

/**
 * Nearby places of NearAddressView: the name of each POI, in the search result row. The list is the view's
 * own, kept by reference, so the view refills it and calls notifyDataSetChanged.
 */
public class NearAddressViewAdapter extends AptBase<PoiInfo> {

    public NearAddressViewAdapter(Context context, List<PoiInfo> listData) {
        super(context, listData);
    }

    @Override
    public PoiInfo getItem(int position) {
        return getByPosition(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adp_address_msg, null);
        }
        PoiInfo poiInfo = getByPosition(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(poiInfo.name);
        return convertView;
    }
}
