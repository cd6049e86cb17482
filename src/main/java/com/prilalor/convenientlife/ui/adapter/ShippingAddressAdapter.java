/*
 * Shows shipping addresses as list rows, each with the full address, the receiver's name and the
 * receiver's phone, and caps the row count once there are more than five addresses. getCount
 * decides the row count from the list size and showNum, and getView fills a reused or newly
 * inflated row for each position.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.ShangAddressEntity;

import java.util.List;

public class ShippingAddressAdapter extends BaseAdapter {
    private Context context;
    private List<ShangAddressEntity> mListData;
    private int showNum = 5;

    public ShippingAddressAdapter(Context ctx, List<ShangAddressEntity> data) {
        this.context = ctx;
        this.mListData = data;
    }

    /**
     * Only affects lists of more than five entries, and does not call notifyDataSetChanged itself.
     */
    public void setShowNum(int num) {
        this.showNum = num;
    }

    /**
     * Up to five addresses all show; above five, showNum rows show instead. For example, 8
     * addresses give 5 rows by default and 8 after setShowNum(8), 3 addresses give 3 rows whatever
     * showNum is, and a null list gives 0.
     */
    @Override
    public int getCount() {
        return mListData != null && mListData.size() <= 5 ? mListData.size()
                : mListData != null && mListData.size() > 5 ? this.showNum : 0;
    }

    @Override
    public ShangAddressEntity getItem(int position) {
        return mListData == null ? null : mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A view whose tag is missing or is not this ViewHolder is inflated anew rather than cast.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adp_shipping_address, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ShangAddressEntity newAddressEntity = mListData.get(position);
        // The prefix and middle are joined directly, then a space, then the suffix.
        viewHolder.tvAddress.setText(
                newAddressEntity.getAddressPrefix()
                        + newAddressEntity.getAddressMiddle()
                        + " "
                        + newAddressEntity.getAddressSuffix()
        );
        viewHolder.tvReceiveName.setText(newAddressEntity.getReceiveMan());
        viewHolder.tvReceivePhone.setText(newAddressEntity.getReceivePhone());
        return convertView;
    }


    class ViewHolder {
        @Bind(R.id.tv_address)
        TextView tvAddress;
        @Bind(R.id.tv_receive_name)
        TextView tvReceiveName;
        @Bind(R.id.tv_receive_phone)
        TextView tvReceivePhone;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
