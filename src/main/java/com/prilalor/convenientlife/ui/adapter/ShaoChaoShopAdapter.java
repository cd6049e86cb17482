/*
 * Feeds a list of shops into a list widget, one row per ShopInfoEntity showing logo, name,
 * business hours, a notice and, for shops with at least five goods, a strip of five goods images.
 * getView reuses rows through a ViewHolder kept in the view tag, fills them in initView and, in
 * home mode, adjusts them afterwards in showHomeView. Clicks on a row's shop area or on any goods
 * frame go to one shared listener, which reads the ShopInfoEntity left in the clicked view's tag
 * and opens the matching activity.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prilalor.R;
import com.prilalor.convenientlife.AppApplication;
import com.prilalor.convenientlife.bean.ShopInfoEntity;
import com.prilalor.convenientlife.bean.StoreInfoEntity;
import com.prilalor.convenientlife.common.ShoppingCart;
import com.prilalor.convenientlife.ui.activity.FlowerCakeShoppingActivity;
import com.prilalor.convenientlife.ui.activity.ShangChaoActivity;
import com.prilalor.convenientlife.ui.activity.StoreInfoActivity;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.MaterialRippleLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ShaoChaoShopAdapter extends BaseAdapter {
    /**
     * Held by reference as passed in; replaceAll clears and refills this same object.
     */
    private List<ShopInfoEntity> mListData;
    private Context context;

    /**
     * 是否为首页
     */
    private boolean isHomoe;


    public ShaoChaoShopAdapter(Context context, List<ShopInfoEntity> listData) {
        mListData = listData;
        this.context = context;
    }

    /**
     * Only this constructor sets the home flag, so the two-argument form never applies
     * showHomeView.
     */
    public ShaoChaoShopAdapter(Context context, List<ShopInfoEntity> listData, boolean isHome) {
        mListData = listData;
        this.context = context;
        this.isHomoe = isHome;
    }


    /**
     * Does nothing when the adapter was built with a null list, and does not call
     * notifyDataSetChanged itself.
     */
    public void replaceAll(List<ShopInfoEntity> list) {
        if (mListData != null) {
            mListData.clear();
            mListData.addAll(list);
        }
    }

    @Override
    public Object getItem(int position) {
        return mListData == null ? null : mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null list yields 0 rows, so getView never reaches mListData.get in that case.
     */
    @Override
    public int getCount() {
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag, so inflation and view lookup
        // happen only for new rows. Inflating with a null parent means the row root's layout
        // attributes are not resolved against the list.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adp_shop_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ShopInfoEntity shopInfoEntity = mListData.get(position);
        initView(viewHolder, shopInfoEntity);
        // Runs after initView so that hiding the commodity strip here overrides the visibility
        // initView chose.
        if (isHomoe) {
            showHomeView(viewHolder, position);
        }
        return convertView;
    }

    /**
     * The divider is hidden only above the first row. For example, position 0 gets GONE and
     * positions 1 and up get VISIBLE, which also restores rows recycled from position 0.
     */
    private void showHomeView(ViewHolder viewHolder, int position) {
        viewHolder.vLine.setVisibility(View.VISIBLE);
        if (position == 0) {
            viewHolder.vLine.setVisibility(View.GONE);
        }
        viewHolder.lyShopCommodity.setVisibility(View.GONE);
    }

    private void initView(ViewHolder viewHolder, ShopInfoEntity shopInfoEntity) {

        // Image URLs are APIUtils.imgPrefix followed by the entity's relative path; the goods
        // images below use the same pattern.
        ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + shopInfoEntity.getLogoAttachmentPath(), viewHolder.ivShaoChaoIco, Utils.getDisplayImageOptions(0));
        viewHolder.tvName.setText(shopInfoEntity.getName());
        String businesshours = AppApplication.getInstance().getResources().getString(R.string.shangchao_shop_businesshours);
        // Start and end times are joined into a single format argument. For example, 08:00 and
        // 22:00 become "08:00-22:00".
        String strBusinesshours = String.format(businesshours, shopInfoEntity.getStartTime() + "-" + shopInfoEntity.getEndTime());
        viewHolder.tvBusinessHours.setText(strBusinesshours);
        viewHolder.tvNotice.setText(ShoppingCart.getShopNotice(shopInfoEntity));

        // Reset to GONE first, because a recycled row may still show the strip from an earlier
        // shop.
        viewHolder.lyShopCommodity.setVisibility(View.GONE);
        // At least five goods are needed, since indices 0 to 4 are read. A shop with 4 goods shows
        // no strip, and one with 7 shows only its first five. Each entry is cast to
        // StoreInfoEntity.
        if (shopInfoEntity.getGoodsList() != null && shopInfoEntity.getGoodsList().size() >= 5) {
            viewHolder.lyShopCommodity.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + ((StoreInfoEntity) shopInfoEntity.getGoodsList().get(0)).getGoodsImgPath(), viewHolder.ivCommodity1, Utils.getDisplayImageOptions(0));
            ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + ((StoreInfoEntity) shopInfoEntity.getGoodsList().get(1)).getGoodsImgPath(), viewHolder.ivCommodity2, Utils.getDisplayImageOptions(0));
            ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + ((StoreInfoEntity) shopInfoEntity.getGoodsList().get(2)).getGoodsImgPath(), viewHolder.ivCommodity3, Utils.getDisplayImageOptions(0));
            ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + ((StoreInfoEntity) shopInfoEntity.getGoodsList().get(3)).getGoodsImgPath(), viewHolder.ivCommodity4, Utils.getDisplayImageOptions(0));
            ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + ((StoreInfoEntity) shopInfoEntity.getGoodsList().get(4)).getGoodsImgPath(), viewHolder.ivCommodity5, Utils.getDisplayImageOptions(0));

            // Goods frames get a listener and tag only while the strip is shown. Each frame
            // carries the whole shop entity, and the click handler picks the goods index from the
            // frame id.
            viewHolder.flCommodity1.setOnClickListener(mOnClickListener);
            viewHolder.flCommodity1.setTag(shopInfoEntity);
            viewHolder.flCommodity2.setOnClickListener(mOnClickListener);
            viewHolder.flCommodity2.setTag(shopInfoEntity);
            viewHolder.flCommodity3.setOnClickListener(mOnClickListener);
            viewHolder.flCommodity3.setTag(shopInfoEntity);
            viewHolder.flCommodity4.setOnClickListener(mOnClickListener);
            viewHolder.flCommodity4.setTag(shopInfoEntity);
            viewHolder.flCommodity5.setOnClickListener(mOnClickListener);
            viewHolder.flCommodity5.setTag(shopInfoEntity);
        }

        // The shop area always gets the listener and the current entity as its tag, so a recycled
        // row opens the shop it now shows.
        viewHolder.rlShopInfo.setOnClickListener(mOnClickListener);
        viewHolder.rlShopInfo.setTag(shopInfoEntity);

    }

    /**
     * One listener serves the shop area and all five goods frames. It depends on initView having
     * put a ShopInfoEntity in the clicked view's tag, and ids outside the cases below do nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShopInfoEntity shopInfoEntity = (ShopInfoEntity) v.getTag();
            switch (v.getId()){
                case R.id.rlShopInfo:
                    // Shop type 1 opens ShangChaoActivity; every other value opens
                    // FlowerCakeShoppingActivity.
                    if (shopInfoEntity.getShopType() == 1) {
                        ShangChaoActivity.goToShangChaoActivity(context, shopInfoEntity);
                    } else {
                        FlowerCakeShoppingActivity.goToFlowerCakeShoppingActivity(context, shopInfoEntity);
                    }
                    break;
                // flCommodity1 to flCommodity5 map to goods indices 0 to 4, matching the images
                // loaded in initView.
                case R.id.flCommodity1:
                    StoreInfoActivity.goStoreInfoActivity(context, (StoreInfoEntity) shopInfoEntity.getGoodsList().get(0));
                    break;
                case R.id.flCommodity2:
                    StoreInfoActivity.goStoreInfoActivity(context, (StoreInfoEntity) shopInfoEntity.getGoodsList().get(1));
                    break;
                case R.id.flCommodity3:
                    StoreInfoActivity.goStoreInfoActivity(context, (StoreInfoEntity) shopInfoEntity.getGoodsList().get(2));
                    break;
                case R.id.flCommodity4:
                    StoreInfoActivity.goStoreInfoActivity(context, (StoreInfoEntity) shopInfoEntity.getGoodsList().get(3));
                    break;
                case R.id.flCommodity5:
                    StoreInfoActivity.goStoreInfoActivity(context, (StoreInfoEntity) shopInfoEntity.getGoodsList().get(4));
                    break;
            }

        }
    };

    static class ViewHolder {
        @Bind(R.id.vLine)
        View vLine;
        @Bind(R.id.ivShaoChaoIco)
        ImageView ivShaoChaoIco;
        @Bind(R.id.tvName)
        TextView tvName;
        @Bind(R.id.tvCheck)
        TextView tvCheck;
        @Bind(R.id.ivXin1)
        ImageView ivXin1;
        @Bind(R.id.ivXin2)
        ImageView ivXin2;
        @Bind(R.id.ivXin3)
        ImageView ivXin3;
        @Bind(R.id.ivXin4)
        ImageView ivXin4;
        @Bind(R.id.ivXin5)
        ImageView ivXin5;
        @Bind(R.id.tvBusinessHours)
        TextView tvBusinessHours;
        @Bind(R.id.tvNotice)
        TextView tvNotice;
        @Bind(R.id.rlShopInfo)
        RelativeLayout rlShopInfo;
        @Bind(R.id.mrShapInfo)
        MaterialRippleLayout mrShapInfo;
        @Bind(R.id.ivCommodity1)
        ImageView ivCommodity1;
        @Bind(R.id.flCommodity1)
        FrameLayout flCommodity1;
        @Bind(R.id.ivCommodity2)
        ImageView ivCommodity2;
        @Bind(R.id.flCommodity2)
        FrameLayout flCommodity2;
        @Bind(R.id.ivCommodity3)
        ImageView ivCommodity3;
        @Bind(R.id.flCommodity3)
        FrameLayout flCommodity3;
        @Bind(R.id.ivCommodity4)
        ImageView ivCommodity4;
        @Bind(R.id.flCommodity4)
        FrameLayout flCommodity4;
        @Bind(R.id.ivCommodity5)
        ImageView ivCommodity5;
        @Bind(R.id.flCommodity5)
        FrameLayout flCommodity5;
        @Bind(R.id.lyShopCommodity)
        LinearLayout lyShopCommodity;
        @Bind(R.id.rlItem)
        RelativeLayout rlItem;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
