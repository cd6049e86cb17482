/*
 * Shows a compact summary of a store order: up to three product thumbnails with quantity badges, a
 * marker when there are more items, and the total quantity. The constructors inflate the layout
 * and bind its views. loadData then fills those views from a list of order details and keeps the
 * list. Tapping the order-state area opens GoodsInventoryActivity with that same list, so loadData
 * must run before a tap for the list to be set.
 */
package com.prilalor.convenientlife.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.StoreOrderDetailEntity;
import com.prilalor.convenientlife.ui.activity.GoodsInventoryActivity;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class OrderStoreStatement extends LinearLayout {
    @Bind(R.id.iv_store_one)
    ImageView ivStoreOne;
    @Bind(R.id.iv_store_two)
    ImageView ivStoreTwo;
    @Bind(R.id.iv_store_three)
    ImageView ivStoreThree;
    @Bind(R.id.iv_store_four)
    ImageView ivStoreFour;
    @Bind(R.id.tv_store_one)
    TextView tvStoreOne;
    @Bind(R.id.tv_store_two)
    TextView tvStoreTwo;
    @Bind(R.id.tv_store_three)
    TextView tvStoreThree;
    @Bind(R.id.iv_go_next)
    ImageView ivGoNext;
    @Bind(R.id.tv_store_num)
    TextView tvStoreNum;
    @Bind(R.id.view_order_state)
    RelativeLayout viewOrderState;
    @Bind(R.id.rl_store)
    RelativeLayout rlStore;

    /**
     * Kept from construction and used in onClick to start the activity.
     */
    private Context context;
    /*订单明细*/
    private List<StoreOrderDetailEntity> storeOrderDetailEntitys;


    /**
     * Both constructors take an AttributeSet, which is the form used when the widget is inflated
     * from layout XML.
     */
    public OrderStoreStatement(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public OrderStoreStatement(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * Inflating with attachToRoot true adds the layout as children of this LinearLayout. bind must
     * come after it, because the required-view lookups fail if those children are not there yet.
     */
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.order_store_statement, this, true);
        ButterKnife.bind(this);
        this.context = context;
    }


    /*
    数据
     */
    public void loadData(List<StoreOrderDetailEntity> storeOrderDetailEntitys) {
        // Stored for onClick, which passes the list on as an extra.
        this.storeOrderDetailEntitys = storeOrderDetailEntitys;
        // A null list throws here. An empty list hides the thumbnails and shows a total
        // of 0.
        int len = this.storeOrderDetailEntitys.size();
        int num = 0;
        // Resets every slot first, so a second call with fewer items does not leave thumbnails or
        // badges from the earlier list.
        ivStoreOne.setVisibility(View.GONE);
        ivStoreTwo.setVisibility(View.GONE);
        ivStoreThree.setVisibility(View.GONE);
        tvStoreOne.setVisibility(View.GONE);
        tvStoreTwo.setVisibility(View.GONE);
        tvStoreThree.setVisibility(View.GONE);
        for (int i = 0; i < len; i++) {
            StoreOrderDetailEntity storeOrderDetailEntity = this.storeOrderDetailEntitys.get(i);
            // Every item adds to the total, including those past the third that get no thumbnail;
            // for example, numbers 2, 1, 1 and 3 give a total of 7.
            num += storeOrderDetailEntity.getNumber();
            // Only indices 0 to 2 have a slot, and later items match no case.
            switch (i) {
                case 0:
                    // The image URL is the shared prefix joined to the item's attachment path.
                    ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + storeOrderDetailEntity.getAttachmentPath(), ivStoreOne,
                            Utils.getDisplayImageOptions(0));
                    // A badge appears only for quantities above one, so an item with a quantity of
                    // one shows just its picture.
                    if (storeOrderDetailEntity.getNumber() > 1) {
                        tvStoreOne.setText("" + storeOrderDetailEntity.getNumber());
                        tvStoreOne.setVisibility(View.VISIBLE);
                    } else {
                        tvStoreOne.setVisibility(View.GONE);
                    }
                    ivStoreOne.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + storeOrderDetailEntity.getAttachmentPath(), ivStoreTwo,
                            Utils.getDisplayImageOptions(0));
                    if (storeOrderDetailEntity.getNumber() > 1) {
                        tvStoreTwo.setText("" + storeOrderDetailEntity.getNumber());
                        tvStoreTwo.setVisibility(View.VISIBLE);
                    } else {
                        tvStoreTwo.setVisibility(View.GONE);
                    }
                    ivStoreTwo.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + storeOrderDetailEntity.getAttachmentPath(), ivStoreThree,
                            Utils.getDisplayImageOptions(0));
                    if (storeOrderDetailEntity.getNumber() > 1) {
                        tvStoreThree.setText("" + storeOrderDetailEntity.getNumber());
                        tvStoreThree.setVisibility(View.VISIBLE);
                    } else {
                        tvStoreThree.setVisibility(View.GONE);
                    }
                    ivStoreThree.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // The fourth image marks overflow: it is shown with four or more items and hidden with
        // three or fewer.
        if (len > 3) {
            ivStoreFour.setVisibility(View.VISIBLE);
        } else {
            ivStoreFour.setVisibility(View.GONE);
        }
        // The label reports the summed quantity, not the number of list entries.
        tvStoreNum.setText("共" + num + "件商品");
    }

    /**
     * The cast requires the list given to loadData to be a Serializable implementation such as
     * ArrayList, or it throws ClassCastException. The list is stored under the key
     * storeOrderDetailEntitys.
     */
    @OnClick(R.id.view_order_state)
    public void onClick() {
        Intent intent = new Intent(context, GoodsInventoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("storeOrderDetailEntitys", (Serializable) storeOrderDetailEntitys);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
