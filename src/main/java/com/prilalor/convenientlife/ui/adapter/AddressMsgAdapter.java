/*
 * Renders the AddressMsgEntity items held by AptBase as rows showing a name and the city joined
 * with the district. It reuses a recycled view only when its tag is a ViewHolder. An entry for
 * which StringUtils.isEmpty is true for both city and district gets a bare, empty View instead of
 * a row.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.AddressMsgEntity;
import com.prilalor.lib.base.AptBase;
import com.prilalor.lib.utils.StringUtils;

import java.util.List;

/**
 * @description:选择省市
 */
public class AddressMsgAdapter extends AptBase<AddressMsgEntity> {

    public AddressMsgAdapter(Context ctx, List<AddressMsgEntity> data) {
        super(ctx, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder = null;

        // The tag checks also catch the bare View returned for empty entries, which has no tag, so
        // such a view is inflated afresh when it is recycled.
        if (convertView == null ||
                convertView.getTag() == null ||
                !(convertView.getTag() instanceof ViewHolder)) {
            int layoutId = R.layout.adp_address_msg;
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            vHolder = new ViewHolder(convertView);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }

        AddressMsgEntity addressMsgEntity = getByPosition(position);
        // A row is shown when either city or district is non-empty, and the city text is city
        // followed directly by district with no separator.
        if (!StringUtils.isEmpty(addressMsgEntity.getCity()) || !StringUtils.isEmpty(addressMsgEntity.getDistrict())) {
            vHolder.tvName.setText(addressMsgEntity.getName());
            vHolder.tvCity.setText(addressMsgEntity.getCity() + addressMsgEntity.getDistrict());
        } else {
            // Drops the row inflated or reused for this position; the replacement has no
            // ViewHolder tag.
            convertView = new View(context);
        }
        return convertView;
    }

    class ViewHolder {

        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_city)
        TextView tvCity;
        @Bind(R.id.ll_address_msg)
        RelativeLayout llAddressMsg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
