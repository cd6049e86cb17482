/*
 * Renders the DistrictInfoEntity items held by AptBase as rows of name and city-area text, plus an
 * optional distance label. isShowDistance switches that label for every row and calls
 * notifyDataSetChanged, so visible rows redraw with the new setting. Views are reused through a
 * ViewHolder stored as the row's tag.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prilalor.R;
import com.prilalor.convenientlife.ui.widget.address.DistrictInfoEntity;
import com.prilalor.lib.base.AptBase;

import java.util.List;

/**
 * @description:选择地址周边分类查询Adapter
 */
public class AddressSelectAdapter extends AptBase<DistrictInfoEntity> {

    /**
     * Off by default, so the distance label stays hidden until isShowDistance(true) is called.
     */
    private boolean isShowDistance = false;

    public AddressSelectAdapter(Context ctx, List<DistrictInfoEntity> data) {
        super(ctx, data);
    }

    public void isShowDistance(boolean b){
        this.isShowDistance = b;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder = null;

        // Inflates a new row when the recycled view has no ViewHolder tag; otherwise it reuses
        // that view's bound fields.
        if (convertView == null ||
                convertView.getTag() == null ||
                !(convertView.getTag() instanceof ViewHolder)) {
            int layoutId = R.layout.adp_select_address_item;
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
            vHolder = new ViewHolder(convertView);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }

        DistrictInfoEntity addressSelectEntity = getByPosition(position);
        vHolder.tvAddresName.setText(addressSelectEntity.getName());
        vHolder.tvAddresCity.setText(addressSelectEntity.getCityAreaName());
        // Both branches set the visibility because a recycled row may keep the other state.
        if (isShowDistance) {
            vHolder.tvDistance.setVisibility(View.VISIBLE);
            // locate_distance_lbl is used as a format pattern, with the entity's distance as its
            // only argument; res is inherited from AptBase.
            vHolder.tvDistance.setText(String.format(res.getString(R.string.locate_distance_lbl), addressSelectEntity.getDistance()));
        } else
            vHolder.tvDistance.setVisibility(View.GONE);
        return convertView;
    }

    class ViewHolder {

        @Bind(R.id.vSelect)
        View vSelect;
        @Bind(R.id.tvAddresName)
        TextView tvAddresName;
        @Bind(R.id.tvAddresCity)
        TextView tvAddresCity;
        @Bind(R.id.tvDistance)
        TextView tvDistance;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
