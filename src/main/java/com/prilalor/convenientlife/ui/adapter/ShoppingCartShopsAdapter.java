package com.prilalor.convenientlife.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.ShopInfoEntity;
import com.prilalor.convenientlife.bean.StoreInfoEntity;
import com.prilalor.convenientlife.common.ShoppingCart;
import com.prilalor.convenientlife.ui.activity.DownOrderStoreActivity;
import com.prilalor.convenientlife.ui.activity.ShoppingCartActivity;
import com.prilalor.convenientlife.ui.fragment.ShoppingCartFragment;
import com.prilalor.convenientlife.ui.widget.CustomLinearLayout;
import com.prilalor.lib.base.AptBase;
import com.prilalor.lib.common.FBase;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车商铺适配器: one row per shop of the cart, with its goods through ShoppingCartCommAdapter,
 * a check box that selects all goods of the shop, the selected total with the delivery-fee notice,
 * and the way on to the shop's checkout (DownOrderStoreActivity). The rows are built by
 * CustomLinearLayout.bindLinearLayout, so none is recycled.
 */
public class ShoppingCartShopsAdapter extends AptBase<ShopInfoEntity> {

    /**
     * Cart badge of the main tab bar; null when the host is ShoppingCartActivity.
     */
    private TextView tvNumber;
    /**
     * Set when the host is ShoppingCartFragment, otherwise context is a ShoppingCartActivity.
     */
    private FBase fBase;
    private boolean iDelete = false; // true 删除

    public ShoppingCartShopsAdapter(Context context, List<ShopInfoEntity> listData) {
        super(context, listData);
    }

    public void setTvNumber(TextView tvNumber) {
        this.tvNumber = tvNumber;
    }

    public void setfBase(FBase fBase) {
        this.fBase = fBase;
    }

    public void setiDelete(boolean iDelete) {
        this.iDelete = iDelete;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ShopInfoEntity shopInfoEntity = getByPosition(position);
        View view = LayoutInflater.from(context).inflate(R.layout.adp_shoppingcart_shop_item, parent, false);
        TextView tvShopName = (TextView) view.findViewById(R.id.tvShopName);
        CheckBox cbAllComm = (CheckBox) view.findViewById(R.id.cbAllComm);
        CustomLinearLayout lvCommodity = (CustomLinearLayout) view.findViewById(R.id.lvCommodity);
        TextView tvTotal = (TextView) view.findViewById(R.id.tvTotal);
        TextView tvDiffer = (TextView) view.findViewById(R.id.tvDiffer);
        TextView tvDownOrder = (TextView) view.findViewById(R.id.tvDownOrder);

        tvShopName.setText(shopInfoEntity.getName());

        // tvTotal holds the plain number, as ShoppingCartCommAdapter adds to and subtracts from it.
        double total = Utils.get2Double(ShoppingCart.getShoppingCartSettlementSumPrice(
                String.valueOf(shopInfoEntity.getId())));
        tvTotal.setText(String.valueOf(total));
        tvDiffer.setText(ShoppingCart.distributionFeeProcessing(shopInfoEntity, total));
        // Same rule as the goods rows: the order button is enabled once the shop's send price is reached.
        if (total >= shopInfoEntity.getSendPrice()) {
            tvDownOrder.setEnabled(true);
            tvDownOrder.setBackgroundResource(R.drawable.btn_blue_bg_selector);
        } else {
            tvDownOrder.setEnabled(false);
            tvDownOrder.setBackgroundResource(R.drawable.btn_gray_bg_selector_five);
        }
        // In edit mode the selection marks goods to delete, so the way to checkout is hidden.
        view.findViewById(R.id.rlSettlement).setVisibility(iDelete ? View.GONE : View.VISIBLE);

        cbAllComm.setChecked(ShoppingCart.allChooseState(shopInfoEntity.getId()));
        cbAllComm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (iDelete) {
                    ShoppingCart.chooseAlldeleteCommodity(shopInfoEntity.getId(), checked);
                } else if (checked) {
                    ShoppingCart.allChooseCommodity(shopInfoEntity.getId());
                } else {
                    ShoppingCart.resetChooseCommodity(shopInfoEntity.getId());
                }
                refresh();
            }
        });

        tvDownOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<StoreInfoEntity> selected = ShoppingCart.getSelectedComm(shopInfoEntity.getId());
                if (selected.isEmpty()) {
                    ToastUtils.show(R.string.shangchao_unchecked_comm);
                    return;
                }
                Intent intent = new Intent(context, DownOrderStoreActivity.class);
                intent.putExtra("storeInfoEntityList", new ArrayList<StoreInfoEntity>(selected));
                intent.putExtra("shopInfoEntity", shopInfoEntity);
                context.startActivity(intent);
            }
        });

        ShoppingCartCommAdapter commAdapter = new ShoppingCartCommAdapter(context, shopInfoEntity.getGoodsList());
        commAdapter.setfBase(fBase);
        commAdapter.setiDelete(iDelete);
        commAdapter.setShopType(shopInfoEntity.getShopType());
        commAdapter.setShopInfoEntity(shopInfoEntity);
        commAdapter.setCbAllComm(cbAllComm);
        commAdapter.setTvTotal(tvTotal);
        commAdapter.setTvDiffer(tvDiffer);
        commAdapter.setTvDownOrder(tvDownOrder);
        commAdapter.setTvCount(tvNumber);
        lvCommodity.setAdapter(commAdapter);
        lvCommodity.bindLinearLayout();
        return view;
    }

    /**
     * Redraws the whole cart from the local state, the way the goods rows do.
     */
    private void refresh() {
        if (fBase != null) {
            ((ShoppingCartFragment) fBase).initView();
        } else {
            ((ShoppingCartActivity) context).initDate();
        }
    }
}
