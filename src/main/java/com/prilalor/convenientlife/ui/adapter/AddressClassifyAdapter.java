/*
 * Fills an AdapterView with delivery addresses, one row per ShangAddressEntity. The owner supplies
 * the list through a constructor, setData or replaceAll. It sets type, the highlighted address and
 * optional shop info, and getView reads all of these each time it draws a row. With type 1 the
 * rows are dark and the edit icon opens AddressAddModifyActivity in modify mode. Any other type
 * greys the rows and disables the icon and ripple. The row whose id matches the highlighted
 * address shows the top and bottom selection bars.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.ShangAddressEntity;
import com.prilalor.convenientlife.bean.ShopInfoEntity;
import com.prilalor.convenientlife.ui.activity.AddressAddModifyActivity;
import com.prilalor.lib.views.MaterialRippleLayout;
import com.prilalor.lib.views.VCustomDialog;

import java.util.Iterator;
import java.util.List;

/**
 * 收货地址列表Adapter
 */
public class AddressClassifyAdapter extends BaseAdapter {
    /**
     * The constructors store the caller's list reference and replaceAll edits it in place, so the
     * caller's own list object changes too.
     */
    private List<ShangAddressEntity> mListData;
    private Context context;
    private Resources res;
    /**
     * 1 makes rows editable; any other value draws them greyed and read-only.
     */
    private int type = 1;
    /**
     * The address to highlight; getView matches it by id, not by reference.
     */
    private ShangAddressEntity newAddressEntity;
    private ShopInfoEntity shopInfoEntity;

    private VCustomDialog vCustomDialog;
    /**
     * Only the three-argument constructor sets this, otherwise it stays false; it is forwarded to
     * the edit screen.
     */
    private boolean isDownOrder;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAddressEntity(ShangAddressEntity newAddressEntity) {
        this.newAddressEntity = newAddressEntity;
    }

    /**
     * Does nothing while no list is held. It does not refresh the widget, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void replaceAll(List<ShangAddressEntity> list) {
        if (mListData != null) {
            mListData.clear();
            mListData.addAll(list);
        }
    }

    /**
     * A null list is ignored and the previous data is kept; like replaceAll, this does not refresh
     * the widget.
     */
    public void setData(List<ShangAddressEntity> list){
        if(list == null) return;
        mListData = list;
    }

    /**
     * With a list held, an out-of-range position throws instead of returning null.
     */
    public ShangAddressEntity getItem(int position){
        return mListData == null ? null : mListData.get(position);
    }

    public long getItemId(int position){
        return position;
    }

    public int getCount(){
        return mListData != null ? mListData.size() : 0;
    }

    /**
     * Linear search that returns the held entry whose id equals data's id, or null when there is
     * no list or no match; data must not be null.
     */
    public ShangAddressEntity getAddressEntity(ShangAddressEntity data) {
        if (mListData != null) {
            for (ShangAddressEntity entity : mListData) {
                if (entity.getId().equals(data.getId()))
                    return entity;
            }
        }
        return null;
    }

    public void setShopInfoEntity(ShopInfoEntity shopInfoEntity) {
        this.shopInfoEntity = shopInfoEntity;
    }

    /**
     * Kept as convertView's tag so that recycled rows skip the view lookups.
     */
    static class ViewHolder {
        @Bind(R.id.tv_bianji)
        ImageView tvBianji;
        @Bind(R.id.receiveMan)
        TextView receiveMan;
        @Bind(R.id.receivePhone)
        TextView receivePhone;
        @Bind(R.id.tv_address)
        TextView tvAddress;

        @Bind(R.id.rl_selected_top)
        RelativeLayout rlSelectedTop;
        @Bind(R.id.rl_selected_bottom)
        RelativeLayout rlSelectedBottom;

        //上半部
        @Bind(R.id.rl_address_msg)
        RelativeLayout rlAddressMsg;

        //下半部
        @Bind(R.id.rl_address)
        RelativeLayout rlAddress;

        //下半部 水漪效果
        @Bind(R.id.mr_address)
        MaterialRippleLayout mrAddress;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * isDownOrder is passed only to the edit screen, as an extra.
     */
    public AddressClassifyAdapter(Context context, List<ShangAddressEntity> list, boolean isDownOrder) {
        this.mListData = list;
        this.context = context;
        this.isDownOrder = isDownOrder;
        res = context.getResources();

    }
    public AddressClassifyAdapter(Context context, List<ShangAddressEntity> list) {
        this.mListData = list;
        this.context = context;
        res = context.getResources();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads mListData directly, so it relies on getCount returning 0 while no list is held,
        // which stops the widget from asking for rows.
        final ShangAddressEntity newAddressEntity = this.mListData.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adp_address_classify_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.receiveMan.setText(newAddressEntity.getReceiveMan());
        viewHolder.receivePhone.setText(newAddressEntity.getReceivePhone());
        // Prefix and middle are joined directly, then a space and the suffix; for example A, B and
        // C give "AB C".
        viewHolder.tvAddress.setText(newAddressEntity.getAddressPrefix() + newAddressEntity.getAddressMiddle() + " " + newAddressEntity.getAddressSuffix());
        // Both branches set the colours, the icon, the listener and the ripple state, because a
        // recycled row may still carry the other branch's settings.
        if (type == 1) {
            viewHolder.receiveMan.setTextColor(res.getColor(R.color.c_575757));
            viewHolder.receivePhone.setTextColor(res.getColor(R.color.c_575757));
            viewHolder.tvAddress.setTextColor(res.getColor(R.color.c_575757));
            viewHolder.tvBianji.setImageResource(R.drawable.shouhuodizhibianji);
            // The listener captures this row's entity, so it is created again on each bind.
            viewHolder.tvBianji.setOnClickListener(new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           Intent intent = new Intent(context, AddressAddModifyActivity.class);
                                                           intent.putExtra("operation", "modify");
                                                           // The shop extra is added only when
                                                           // setShopInfoEntity has been given a value.
                                                           if (shopInfoEntity != null)
                                                           intent.putExtra("shopInfoEntity",shopInfoEntity);
                                                           intent.putExtra("isDownOrder",isDownOrder);
                                                           intent.putExtra("newAddressEntity", newAddressEntity);
                                                           context.startActivity(intent);

                                                       }
                                                   }

            );
            viewHolder.mrAddress.setEnabled(true);

        } else {
            viewHolder.receiveMan.setTextColor(res.getColor(R.color.c_b5b8be));
            viewHolder.receivePhone.setTextColor(res.getColor(R.color.c_b5b8be));
            viewHolder.tvAddress.setTextColor(res.getColor(R.color.c_b5b8be));
            viewHolder.tvBianji.setImageResource(R.drawable.shouhuodizhibunengbianji);
            // Removes a listener left over from when this view was bound with type 1.
            viewHolder.tvBianji.setOnClickListener(null);
            viewHolder.mrAddress.setEnabled(false);
        }
        //选中 新地址
        if (this.newAddressEntity != null && newAddressEntity.getId().equals(this.newAddressEntity.getId())) {
            viewHolder.rlSelectedTop.setVisibility(View.VISIBLE);
            viewHolder.rlSelectedBottom.setVisibility(View.VISIBLE);
            // The background is set only when the bars are visible, since they are hidden
            // otherwise.
            viewHolder.rlSelectedBottom.setBackgroundColor(res.getColor(R.color.c_08a9fa));
        } else {
            viewHolder.rlSelectedTop.setVisibility(View.GONE);
            viewHolder.rlSelectedBottom.setVisibility(View.GONE);
        }


        return convertView;
    }






}
