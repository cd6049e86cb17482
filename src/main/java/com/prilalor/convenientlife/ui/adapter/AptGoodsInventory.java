/*
 * Shows the goods lines of a store order in a plain list, one row per StoreOrderDetailEntity. Each
 * row has a cover image loaded by ImageLoader, plus the name, the quantity, the unit and total
 * cost, and the standard text.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.StoreOrderDetailEntity;
import com.prilalor.lib.base.AptBase;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AptGoodsInventory extends AptBase<StoreOrderDetailEntity> {

    public AptGoodsInventory(Context ctx, List<StoreOrderDetailEntity> data) {
        super(ctx, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is reused only when its tag is this adapter's ViewHolder; otherwise
        // item_goods_inventory is inflated and its six views are looked up once and cached in the
        // tag.
        if(convertView==null||convertView.getTag()==null||!(convertView.getTag() instanceof ViewHolder)){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_goods_inventory,null);
            viewHolder.ivOrderCover= (ImageView) convertView.findViewById(R.id.ivOrderCover);
            viewHolder.tvOrderName= (TextView) convertView.findViewById(R.id.tvOrderName);
            viewHolder.tvMultiple= (TextView) convertView.findViewById(R.id.tvMultiple);
            viewHolder.tvOrderPrice= (TextView) convertView.findViewById(R.id.tvOrderPrice);
            viewHolder.tvOrderSumPrice= (TextView) convertView.findViewById(R.id.tvOrderSumPrice);
            viewHolder.tvWeight= (TextView) convertView.findViewById(R.id.tvWeight);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        StoreOrderDetailEntity storeOrderDetailEntity=getByPosition(position);
        // The image URL is APIUtils.imgPrefix followed by the entity's attachment path, loaded
        // with the display options for index 0.
        ImageLoader.getInstance().displayImage(APIUtils.imgPrefix+storeOrderDetailEntity.getAttachmentPath(),viewHolder.ivOrderCover, Utils.getDisplayImageOptions(0));
        viewHolder.tvOrderName.setText(storeOrderDetailEntity.getName());
        // Quantity is shown as "x " plus the number, and both prices get a "¥ " prefix; for
        // example, number 2 and cost total 19.8 show "x 2" and "¥ 19.8".
        viewHolder.tvMultiple.setText("x "+storeOrderDetailEntity.getNumber());
        viewHolder.tvOrderPrice.setText("¥ "+storeOrderDetailEntity.getCostPrice());
        viewHolder.tvOrderSumPrice.setText("¥ "+storeOrderDetailEntity.getCostTotal());
        viewHolder.tvWeight.setText(storeOrderDetailEntity.getStandard());
        // Nothing here hides the weight text; it is made visible on every bind.
        viewHolder.tvWeight.setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * Holds the views found at inflate time so that rebinding a recycled row skips findViewById.
     */
    class ViewHolder {
        private ImageView ivOrderCover;
        private TextView tvOrderName;
        private TextView tvMultiple;
        private TextView tvOrderPrice;
        private TextView tvOrderSumPrice;
        private TextView tvWeight;
    }
}
