/*
 * Shows one shop's cart goods as list rows and keeps the host's total, order button, fee text,
 * badge and select-all box in step with each edit. getView chooses an available, unavailable or
 * delete-mode layout for each row and wires its controls to two shared listeners. Plus, minus and
 * delete clicks call the server on a worker thread, and mHandler then applies the reply on the
 * thread that built the adapter. The host views and shopInfoEntity must be set before use. The
 * host must be a ShoppingCartFragment given through setfBase, or else a ShoppingCartActivity
 * context.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.JiajianOperationEntity;
import com.prilalor.convenientlife.bean.ShopInfoEntity;
import com.prilalor.convenientlife.bean.StoreInfoEntity;
import com.prilalor.convenientlife.common.ShoppingCart;
import com.prilalor.convenientlife.ui.activity.ShoppingCartActivity;
import com.prilalor.convenientlife.ui.activity.StoreInfoActivity;
import com.prilalor.convenientlife.ui.fragment.ShoppingCartFragment;
import com.prilalor.lib.common.FBase;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.prilalor.lib.views.TitleFourView;
import com.prilalor.lib.views.VCustomDialog;
import com.prilalor.lib.views.VCustomLoadingDialog;
import com.prilalor.lib.views.VCustomLoadingListDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 购物车适配器
 */
public class ShoppingCartCommAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and read resources. When fBase is null it is also cast to
     * ShoppingCartActivity for edit, reload and store-page calls.
     */
    private Context context;
    /**
     * When set, the host is treated as a ShoppingCartFragment for edit and reload calls, and its
     * activity is used to open the store page.
     */
    private FBase fBase;
    /**
     * Only the value 1 makes a row's image area clickable to open the store info page.
     */
    private int shopType;
    /**
     * The select-all box. After every row check change it is set from ShoppingCart.allChooseState
     * for that item's shop.
     */
    private CheckBox cbAllComm;
    private TitleFourView titleFourView;
    private TipInfoLinearLayout tipInfoLinearLayout;
    /**
     * Supplies the send price that the total is compared against, and is passed to
     * distributionFeeProcessing for the tvDiffer text.
     */
    private ShopInfoEntity shopInfoEntity;
    /**
     * Holds the running total of checked items as text. The listeners parse it back with
     * Double.valueOf, so it must contain a plain number except where the code treats empty as
     * zero.
     */
    private TextView tvTotal;
    /**
     * The cart badge. It is the only host view here that is checked for null before use, so a host
     * may leave it unset.
     */
    private TextView tvCount;
    private TextView tvOrderSum;
    private TextView tvDownOrder;
    private TextView tvDiffer;
    private VCustomDialog vCustomDialog;
    /**
     * Replaced by a new object on every plus or minus click, so each request in flight carries its
     * own entity through its message.
     */
    private JiajianOperationEntity jiajianOperationEntity;           // 加购操作实体
    private OnItemClickListener mOnItemClickListener;                // item上的点击事件
    private List<StoreInfoEntity> mListData;                         // 要显示的数据

    private VCustomLoadingDialog vCustomLoadingDialog;               // 对话框
    private VCustomLoadingListDialog vCustomLoadingListDialog;       // 对话框

    /**
     * getView reads this flag on every row. The setter does not refresh the list, so rows change
     * only on the next redraw.
     */
    private boolean iDelete = false; // true 删除
    private boolean allChoose = false; // true 点击购物车 全选 按钮
    private int iNumber = 0;
    /**
     * The message codes mHandler switches on. Removal replies use 1 and quantity replies use 2.
     */
    private static final int msgType_removeCart = 1; // 移出购物车
    private static final int msgType_jiajianCommodity = 2; // 加减修改购物车

    /**
     * Both loading dialogs are built once and cannot be dismissed by touching outside, so they
     * stay up until the reply hides them. The list is kept by reference, so the caller and this
     * adapter share the same object.
     */
    public ShoppingCartCommAdapter(Context context, List<StoreInfoEntity> listData){
        super();
        vCustomLoadingDialog = new VCustomLoadingDialog(context);
        vCustomLoadingDialog.setCanceledOnTouchOutside(false);
        vCustomLoadingListDialog = new VCustomLoadingListDialog(context);
        vCustomLoadingListDialog.setCanceledOnTouchOutside(false);
        jiajianOperationEntity = new JiajianOperationEntity();
        mListData = listData;
        this.context = context;
    }

    // 用于刷新所有
    public void replaceAll(List<StoreInfoEntity> list){
        // Refills the same list object rather than swapping it, so other holders of that list see
        // the new items. Nothing happens if the adapter was built with null. Redrawing is left to
        // the caller.
        if(mListData != null){
            mListData.clear();
            mListData.addAll(list);
        }
    }
    
    public void setfBase(FBase mfBase) {
    	this.fBase = mfBase;
    }

    public TitleFourView getTitleFourView() {
        return titleFourView;
    }
    public void setTitleFourView(TitleFourView titleFourView) {
        this.titleFourView = titleFourView;
    }
    public void setShopInfoEntity(ShopInfoEntity shopInfoEntity) {
        this.shopInfoEntity = shopInfoEntity;
    }
    public TipInfoLinearLayout getTipInfoLinearLayout() {
        return tipInfoLinearLayout;
    }
    public void setTipInfoLinearLayout(TipInfoLinearLayout tipInfoLinearLayout) {
        this.tipInfoLinearLayout = tipInfoLinearLayout;
    }
    public void setTvDownOrder(TextView tvDownOrder) {
        this.tvDownOrder = tvDownOrder;
    }
    public void setTvDiffer(TextView tvDiffer) {
        this.tvDiffer = tvDiffer;
    }
    public void setiDelete(boolean iDelete) {
        this.iDelete = iDelete;
    }

    // 总价
    public void setTvTotal(TextView tvTotal) {
        this.tvTotal = tvTotal;
    }

    // 进入购物车总数量
    public void setTvCount(TextView tvCount) {
        this.tvCount = tvCount;
    }

    // 下单按钮数量
    public TextView getTvOrderSum() {
        return tvOrderSum;
    }

    // 下单按钮数量
    public void setTvOrderSum(TextView tvOrderSum) {
        this.tvOrderSum = tvOrderSum;
    }

    // 店铺类型
    public void setShopType(int shopType) {
        this.shopType = shopType;
    }

    public boolean isAllChoose() {
        return allChoose;
    }
    public void setAllChoose(boolean allChoose) {
        this.allChoose = allChoose;
    }
    public CheckBox getCbAllComm() {
        return cbAllComm;
    }
    public void setCbAllComm(CheckBox cbAllComm) {
        this.cbAllComm = cbAllComm;
    }

    //根据索引获得数据
    public Object getItem(int position) {
        // Returns null only when the list is null; a position outside the list throws from
        // List.get.
        return mListData == null ? null : mListData.get(position);
    }

    //根据索引获得id
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable across list changes.
        return position;
    }

    //获得数量
    @Override
    public int getCount() {
        return mListData != null ? mListData.size() : 0;
    }

    //获得每一项中的View
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reads the list without a null check. getCount returns 0 for a null list, so no rows are
        // requested in that case.
        final StoreInfoEntity storeEntity = mListData.get(position);
        final ViewHolder viewHolder;
        // Each row is inflated once and its holder is stored in the view's tag. A recycled view
        // brings its holder back, so the view lookups do not repeat.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adp_new_commodity_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvName.setText(storeEntity.getGoodsName());                             // 商品名称
        viewHolder.tvPrice.setText(StringUtils.getHtml("¥", storeEntity.getGoodsOutPrice() + ""));          // 商品价格
        viewHolder.tvWeight.setText(storeEntity.getStandard());                     // 商品规格
        // The image URL is APIUtils.imgPrefix followed by the item's stored image path.
        ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + storeEntity.getGoodsImgPath(), viewHolder.ivShaoChaoIco,
                Utils.getDisplayImageOptions(0));

        // 修改
        viewHolder.ivEdit.setOnClickListener(mOnClickListener);
        // The check listener is removed before the setChecked calls below, so restoring a recycled
        // row's state does not fire onCheckedChanged and change the totals. It is attached again
        // near the end of this method.
        viewHolder.cbCommodity.setOnCheckedChangeListener(null);

        // 商品下架、库存0或库存不足 显示
        if(storeEntity.getGoodsState() == 0 || storeEntity.getGoodsInventory() <= 0
                || storeEntity.getNumber() > storeEntity.getGoodsInventory()) {
            viewHolder.lyStateInfo.setVisibility(View.VISIBLE);              // 下架 售完
            viewHolder.ivDelete.setVisibility(View.VISIBLE);            // 删除
            viewHolder.ivDelete.setTag(R.id.tag_second, storeEntity);
            viewHolder.ivDelete.setOnClickListener(mOnClickListener);
            viewHolder.tvActualNumber.setVisibility(View.GONE);         // 数量
            viewHolder.ivEdit.setVisibility(View.GONE);                 // 修改
            // Unavailable rows are shown unchecked with the box hidden. Because the listener is
            // detached, the cart's choose state is not changed.
            viewHolder.cbCommodity.setChecked(false);
            viewHolder.cbCommodity.setVisibility(View.GONE);            // check
            viewHolder.ivNotCommodity.setVisibility(View.VISIBLE);      // 下架 售完 遮罩层

            // 颜色修改
            viewHolder.tvName.setTextColor(Utils.getColor(context, R.color.c_d2d2d2));
            viewHolder.tvWeight.setTextColor(Utils.getColor(context, R.color.c_d2d2d2));
            viewHolder.tvPrice.setTextColor(Utils.getColor(context, R.color.c_d2d2d2));

            // Three messages are possible. State 0 shows the undercarriage text, and no stock
            // shows the surplus text with "0". Excess quantity shows the surplus text with the
            // real stock, such as "3". It also brings back the count, edit icon and normal colors,
            // but the checkbox stays hidden.
            if(storeEntity.getGoodsState() == 0) {
                viewHolder.tvStateInfo.setText(context.getResources().getString(R.string.shangchao_undercarriage));
            } else if (storeEntity.getGoodsInventory() <= 0){
                String obtain = context.getResources().getString(R.string.shangchao_surplus);
                viewHolder.tvStateInfo.setText(String.format(obtain, "0"));
            } else {
                String obtain = context.getResources().getString(R.string.shangchao_surplus);
                viewHolder.tvStateInfo.setText(String.format(obtain, storeEntity.getGoodsInventory() + ""));

                viewHolder.ivDelete.setVisibility(View.GONE);
                viewHolder.tvActualNumber.setVisibility(View.VISIBLE);
                viewHolder.ivEdit.setVisibility(View.VISIBLE);
                // 颜色修改
                viewHolder.tvName.setTextColor(Utils.getColor(context, R.color.c_000000));
                viewHolder.tvWeight.setTextColor(Utils.getColor(context, R.color.c_8e8e93));
                viewHolder.tvPrice.setTextColor(Utils.getColor(context, R.color.c_ffaa0c));
            }
        } else {
            viewHolder.lyStateInfo.setVisibility(View.GONE);         // 下架 售完
            viewHolder.ivDelete.setVisibility(View.GONE);            // 删除
            viewHolder.tvActualNumber.setVisibility(View.VISIBLE);   // 数量
            viewHolder.ivEdit.setVisibility(View.GONE);              // 修改
            // Available rows take their checked state from ShoppingCart.getChooseState, not from
            // the view's previous state.
            viewHolder.cbCommodity.setChecked(ShoppingCart.getChooseState(storeEntity));
            viewHolder.cbCommodity.setVisibility(View.VISIBLE);
            viewHolder.ivNotCommodity.setVisibility(View.GONE);      // 下架 售完 遮罩层

            // 颜色修改
            viewHolder.tvName.setTextColor(Utils.getColor(context, R.color.c_000000));
            viewHolder.tvWeight.setTextColor(Utils.getColor(context, R.color.c_8e8e93));
            viewHolder.tvPrice.setTextColor(Utils.getColor(context, R.color.c_ffaa0c));
        }

        // 商品数量(加减)
        StoreInfoEntity storeInfoEntity = ShoppingCart.getShoppingCartStoreInfo(storeEntity);
        if(storeInfoEntity.getNumber() > 0) {
            viewHolder.tvNumber.setText(String.valueOf(storeInfoEntity.getNumber()));
            viewHolder.tvActualNumber.setText("X"+String.valueOf(storeInfoEntity.getNumber()));
            viewHolder.tvNumber.setVisibility(View.VISIBLE);
            viewHolder.ivJian.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivJian.setVisibility(View.GONE);
            viewHolder.tvNumber.setVisibility(View.GONE);
            viewHolder.tvActualNumber.setVisibility(View.GONE);
        }

        // 删除模式
        if(iDelete) {
            viewHolder.tvDelete.setVisibility(View.VISIBLE);
            viewHolder.tvDelete.setTag(R.id.tag_second, storeEntity);
            viewHolder.tvDelete.setOnClickListener(mOnClickListener);

            // 商品下架或库存0 显示
            if (storeEntity.getGoodsState() == 0 || storeEntity.getGoodsInventory() <= 0) {
                viewHolder.tvPrice.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvPrice.setVisibility(View.GONE);
            }
            viewHolder.ivDelete.setVisibility(View.GONE);
            viewHolder.ivEdit.setVisibility(View.GONE);
            viewHolder.tvActualNumber.setVisibility(View.GONE);
            viewHolder.llNumber.setVisibility(View.VISIBLE);
            viewHolder.cbCommodity.setChecked(ShoppingCart.getChooseState(storeEntity));
            viewHolder.cbCommodity.setVisibility(View.VISIBLE);
            viewHolder.ivNotCommodity.setVisibility(View.GONE);

            // 商品下架或库存0 不显示
            if (storeEntity.getGoodsState() == 0 || storeEntity.getGoodsInventory() <= 0) {
                viewHolder.llNumber.setVisibility(View.GONE);
            }
        } else {
            // Outside delete mode the price is always shown and the llNumber block is hidden.
            viewHolder.tvPrice.setVisibility(View.VISIBLE);
            viewHolder.tvDelete.setVisibility(View.GONE);
            viewHolder.llNumber.setVisibility(View.GONE);
        }


        // 减操作
        viewHolder.ivJian.setTag(R.id.tag_first, viewHolder);
        viewHolder.ivJian.setTag(R.id.tag_second, storeEntity);
        viewHolder.ivJian.setOnClickListener(mOnClickListener);

        // 加操作
        viewHolder.ivAdd.setTag(R.id.tag_first, viewHolder);
        viewHolder.ivAdd.setTag(R.id.tag_second, storeEntity);
        viewHolder.ivAdd.setOnClickListener(mOnClickListener);

        // 商品选中
        viewHolder.cbCommodity.setTag(storeEntity);
        viewHolder.cbCommodity.setOnCheckedChangeListener(mOnCheckedChangeListener);

        // The listener is only attached when shopType is 1; other types just turn clicks off on
        // the image area.
        if(shopType == 1) {
            viewHolder.flShaoChaoIco.setClickable(true);
            viewHolder.flShaoChaoIco.setTag(R.id.tag_second, storeEntity);
            viewHolder.flShaoChaoIco.setOnClickListener(mOnClickListener);
        } else {
            viewHolder.flShaoChaoIco.setClickable(false);
        }

        return convertView;
    }

    /**
     * 加减操作
     */
    private synchronized void jiajianCommodity(final JiajianOperationEntity jiajianOperationEntity) {
        // Offline, the loading dialog is closed, a toast is shown and no request starts. The request blocks, so it runs on
        // a new thread. The result returns through mHandler inside the same entity object, which
        // now carries the server reply. The lock only covers starting the thread.
        if (Utils.haveInternet() == false) {
            vCustomLoadingListDialog.hide();
            ToastUtils.show(R.string.comm_network_toast_tip);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    APIJsonResult<String> jsonResultEntity = ShoppingCart.addSubtractCommodity(
                            jiajianOperationEntity.getType(),
                            jiajianOperationEntity.getShopId(),
                            jiajianOperationEntity.getGoodsId(),
                            jiajianOperationEntity.getNumber()
                    );
                    jiajianOperationEntity.setJsonResultEntity(jsonResultEntity);
                    // The worker thread cannot touch views, so it hands the entity to mHandler
                    // through a pooled Message.
                    Message msg = Message.obtain();
                    msg.what = msgType_jiajianCommodity;
                    msg.obj = jiajianOperationEntity;
                    mHandler.sendMessage(msg);
                }
            }).start();
        }
    }


    /**
     * 点击操作
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        // One listener is shared by every row and dispatches on the clicked view's id. These
        // fields are overwritten on each click and only read during that click.
        private StoreInfoEntity storeEntity;
        private StoreInfoEntity storeInfoEntity;
        private ViewHolder viewHolder;

        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.iv_add:
                    viewHolder = (ViewHolder)v.getTag(R.id.tag_first);
                    storeEntity = (StoreInfoEntity)v.getTag(R.id.tag_second);
                    // The entity returned by ShoppingCart.addShoppingCart for the clicked item is
                    // checked with inventoryHint. Only when that returns false is the dialog shown
                    // and a type 1 request for one unit sent.
                    storeInfoEntity = ShoppingCart.addShoppingCart(storeEntity);

                    if(!ShoppingCart.inventoryHint(storeInfoEntity, storeInfoEntity.getGoodsProperty())) {
                        vCustomLoadingListDialog.show();
                        jiajianOperationEntity = new JiajianOperationEntity();
                        jiajianOperationEntity.setType(1);
                        jiajianOperationEntity.setShopId(storeEntity.getShopId());
                        jiajianOperationEntity.setGoodsId(storeEntity.getId());
                        jiajianOperationEntity.setNumber(1);
                        jiajianOperationEntity.setObject(viewHolder);
                        jiajianOperationEntity.setStoreInfoEntity(storeEntity);
                        jiajianCommodity(jiajianOperationEntity);
                    }
                    break;

                case R.id.iv_jian:
                    // Minus always shows the dialog and sends a request, with no inventory check
                    // first. If the cart holds more than the stock, the whole excess goes in one
                    // step, so 5 held with stock 3 sends 2; otherwise it sends 1. Type 0 tells
                    // mHandler to call reduceOperation.
                    vCustomLoadingListDialog.show();
                    storeEntity = (StoreInfoEntity)v.getTag(R.id.tag_second);
                    viewHolder = (ViewHolder)v.getTag(R.id.tag_first);
                    storeInfoEntity = ShoppingCart.addShoppingCart(storeEntity);
                    jiajianOperationEntity = new JiajianOperationEntity();

                    if (storeInfoEntity.getNumber() > storeInfoEntity.getGoodsInventory()) {
                        jiajianOperationEntity.setNumber(storeInfoEntity.getNumber() -
                                storeInfoEntity.getGoodsInventory());
                    } else {
                        jiajianOperationEntity.setNumber(1);
                    }
                    jiajianOperationEntity.setType(0);
                    jiajianOperationEntity.setShopId(storeEntity.getShopId());
                    jiajianOperationEntity.setGoodsId(storeEntity.getId());
                    jiajianOperationEntity.setObject(viewHolder);
                    jiajianOperationEntity.setStoreInfoEntity(storeEntity);
                    jiajianCommodity(jiajianOperationEntity);
                    break;

                case R.id.tvDelete:
                // Both delete controls share this path. The cart line is removed by cartId on a
                // worker thread, and the reply is wrapped with the entity so mHandler knows which
                // goods to drop locally.
                case R.id.ivDelete: {
                    final StoreInfoEntity storeEntity = (StoreInfoEntity)v.getTag(R.id.tag_second);
                    vCustomLoadingDialog.show();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            JiajianOperationEntity jiajianOperationEntity = new JiajianOperationEntity();
                            jiajianOperationEntity.setJsonResultEntity(
                                    ShoppingCart.removeCart(storeEntity.getCartId()));
                            jiajianOperationEntity.setStoreInfoEntity(storeEntity);
                            Message msg = Message.obtain();
                            msg.what = msgType_removeCart;
                            msg.obj = jiajianOperationEntity;
                            mHandler.sendMessage(msg);
                        }
                    }).start();
                    break;
                }

                // If fBase is set, the host is cast to ShoppingCartFragment; otherwise context is
                // cast to ShoppingCartActivity. A host of any other type makes the cast throw.
                case R.id.ivEdit:
                	if(fBase != null) {
                		((ShoppingCartFragment)fBase).editOperation();
                	} else {
                		((ShoppingCartActivity)context).editOperation();
                	}
                    break;
                case R.id.flShaoChaoIco:
                	storeEntity = (StoreInfoEntity)v.getTag(R.id.tag_second);
                	if(fBase != null) {
                		StoreInfoActivity.goStoreInfoActivity(fBase.getActivity(), storeEntity);
                	} else {
                		StoreInfoActivity.goStoreInfoActivity(((ShoppingCartActivity)context), storeEntity);
                	}
                	break;
                default:
                    break;
            }
        }
    };

    /**
     * CheckBox操作
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {

        // The total is kept incrementally. Checking adds price times quantity and unchecking
        // subtracts it, each result rounded by Utils.get2Double. For example, total 10.5 plus
        // price 3.2 times quantity 2 gives 16.9.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            StoreInfoEntity storeEntity = (StoreInfoEntity)buttonView.getTag();
            double priceTmp = 0.0;

            if(isChecked) {
                ShoppingCart.operationChooseCommodity(storeEntity, true);

                cbAllComm.setChecked(ShoppingCart.allChooseState(storeEntity.getShopId()));

                // 计算价格
                if (StringUtils.isEmpty(tvTotal.getText().toString())) {
                    tvTotal.setText(String.valueOf(Utils.get2Double(storeEntity.getGoodsOutPrice() * storeEntity.getNumber())));
                } else {
                    priceTmp = storeEntity.getGoodsOutPrice() * storeEntity.getNumber();
                    tvTotal.setText(String.valueOf(Utils.get2Double(Double.valueOf(tvTotal.getText().toString().trim()) + priceTmp)));
                }

                // 起送价
                double sendPrice = shopInfoEntity.getSendPrice();
                // 校验金额
                if (Utils.get2Double(Double.valueOf(tvTotal.getText().toString().trim())) >= sendPrice) {
                    tvDownOrder.setEnabled(true);
                    tvDownOrder.setBackgroundResource(R.drawable.btn_blue_bg_selector);
                } else {
                    tvDownOrder.setEnabled(false);
                    tvDownOrder.setBackgroundResource(R.drawable.btn_gray_bg_selector_five);
                }

                tvDiffer.setText(ShoppingCart.distributionFeeProcessing(shopInfoEntity,
                        Double.valueOf(tvTotal.getText().toString().trim())));
            } else {
                ShoppingCart.operationChooseCommodity(storeEntity, false);

                cbAllComm.setChecked(ShoppingCart.allChooseState(storeEntity.getShopId()));

                // Subtracts the same amount that checking added, using the item's current price
                // and quantity.
                priceTmp = storeEntity.getGoodsOutPrice() * storeEntity.getNumber();
                tvTotal.setText(String.valueOf(Utils.get2Double(Double.valueOf(tvTotal.getText().toString().trim()) - priceTmp)));

                // 起送价
                double sendPrice = shopInfoEntity.getSendPrice();
                // 校验金额
                if (Utils.get2Double(Double.valueOf(tvTotal.getText().toString().trim())) >= sendPrice) {
                    tvDownOrder.setEnabled(true);
                    tvDownOrder.setBackgroundResource(R.drawable.btn_blue_bg_selector);
                } else {
                    tvDownOrder.setEnabled(false);
                    tvDownOrder.setBackgroundResource(R.drawable.btn_gray_bg_selector_five);
                }

                tvDiffer.setText(ShoppingCart.distributionFeeProcessing
                        (shopInfoEntity, Double.valueOf(tvTotal.getText().toString().trim())));
            }
        }
    };

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the adapter. Views are updated only from here, never from the worker threads.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgType_removeCart:          // 移除购物车
                    vCustomLoadingDialog.hide();
                    JiajianOperationEntity jiajianOperationEntity = (JiajianOperationEntity)msg.obj;

                    // On success the goods are removed from ShoppingCart.flowerCakeInfoEntityMap,
                    // keyed by shop id and then goods id, both as strings. The host then rebuilds
                    // its list. On failure only the dialog is hidden.
                    if(jiajianOperationEntity.getJsonResultEntity().isSuccess()) {
                        // 移除操作
                        ShoppingCart.flowerCakeInfoEntityMap.get(String.valueOf(jiajianOperationEntity
                                .getStoreInfoEntity().getShopId())).remove(
                                String.valueOf(jiajianOperationEntity.getStoreInfoEntity().getId()));
                        if(fBase != null) {
                        	((ShoppingCartFragment)fBase).initView();
                        } else {
                        	((ShoppingCartActivity)context).initDate();
                        }
                    }
                    break;
                case msgType_jiajianCommodity:    // 加减修改购物车
                    vCustomLoadingListDialog.hide();
                    JiajianOperationEntity jiajianOperationEntity2 = (JiajianOperationEntity)msg.obj;

                    if (jiajianOperationEntity2 != null) {
                        if (jiajianOperationEntity2.getJsonResultEntity().isSuccess()) {
                            // 从购物车中获取最新商品数量
                            StoreInfoEntity storeInfoEntity = ShoppingCart.addShoppingCart(
                                    jiajianOperationEntity2.getStoreInfoEntity());
                            ViewHolder viewHolder = (ViewHolder)jiajianOperationEntity2.getObject();

                            if (jiajianOperationEntity2.getType() == 0) {
                                reduceOperation(storeInfoEntity, viewHolder);
                            } else {
                                addOperation(storeInfoEntity, viewHolder);
                            }
                        } else {
                            // Two specific result codes show the server's own message, and any
                            // other failure shows a generic string. On failure no local count or
                            // total changes.
                            if (jiajianOperationEntity2.getJsonResultEntity()
                                        .getCode().equals("000005")) {
                                ToastUtils.show(jiajianOperationEntity2
                                        .getJsonResultEntity().getMessage());
                            } else if(jiajianOperationEntity2.getJsonResultEntity()
                                        .getCode().equals("000007")) {
                                ToastUtils.show(jiajianOperationEntity2
                                        .getJsonResultEntity().getMessage());
                            } else {
                                ToastUtils.show(R.string.shangchao_operation_fail_comm);
                            }

                        }

                    }
                    break;
            }
        }
    };

    /**
     * 商品 + 操作
     */
    private void addOperation(StoreInfoEntity storeEntity, ViewHolder viewHolder) {
        // Runs only after the server accepts the add, and always adds exactly one. The badge also
        // goes up by one, for example from "4" to "5", and an empty badge becomes "1".
        storeEntity.setNumber(storeEntity.getNumber() + 1);

        if (tvCount != null) {
            // 如果是空说明是第一次操作
            if(StringUtils.isEmpty(tvCount.getText().toString())) {
                tvCount.setText("1");
                tvCount.setVisibility(View.VISIBLE);
            } else {
                // Integer.parseInt needs the badge text to be numeric whenever it is not empty.
                tvCount.setText(String.valueOf(Integer.parseInt(tvCount.getText().toString()) + 1));
                tvCount.setVisibility(View.VISIBLE);
            }
            Utils.animScaleShopping(tvCount);
        }

        viewHolder.tvNumber.setText(storeEntity.getNumber() + "");
        viewHolder.tvNumber.setVisibility(View.VISIBLE);
        viewHolder.ivJian.setVisibility(View.VISIBLE);

        // 商品处于选中状态
        if(storeEntity.isChooseComm()) {
            // 操作价格
            if (StringUtils.isEmpty(tvTotal.getText().toString())) {
                tvTotal.setText(String.valueOf(Utils.get2Double(storeEntity.getGoodsOutPrice())));
            } else {
                tvTotal.setText(String.valueOf(Utils.get2Double(Double.valueOf(
                        tvTotal.getText().toString().trim()) + storeEntity.getGoodsOutPrice())));
            }

            // 起送价
            double sendPrice = shopInfoEntity.getSendPrice();
            // 校验金额
            if (Utils.get2Double(Double.valueOf(tvTotal.getText().toString().trim())) >= sendPrice) {
                tvDownOrder.setEnabled(true);
                tvDownOrder.setBackgroundResource(R.drawable.btn_blue_bg_selector);
            } else {
                tvDownOrder.setEnabled(false);
                tvDownOrder.setBackgroundResource(R.drawable.btn_gray_bg_selector_five);
            }
        }

        tvDiffer.setText(ShoppingCart.distributionFeeProcessing
                (shopInfoEntity, StringUtils.isEmpty(tvTotal.getText().toString()) ? 0.0
                        : Double.valueOf(tvTotal.getText().toString().trim())));
    }

    /**
     * 商品 - 操作
     */
    private void reduceOperation(StoreInfoEntity storeEntity, ViewHolder viewHolder) {
        // 减操作 时候库存不足 一下减去多的
        int count = 1;
        // The amount removed matches what the minus click sent. For example, quantity 5 with
        // inventory 3 gives a count of 2; otherwise the count is 1.
        if(storeEntity.getNumber() > storeEntity.getGoodsInventory()) {
            count = storeEntity.getNumber() - storeEntity.getGoodsInventory();
        }

        if (tvCount != null) {
            // 如果是空说明是第一次操作
            if (StringUtils.isEmpty(tvCount.getText().toString())) {
                tvCount.setText("0");
                tvCount.setVisibility(View.GONE);
            } else {
                // The badge drops by count but is never shown below zero. For example, "1" minus 2
                // gives -1, which is reset to "0" and hidden.
                tvCount.setText(String.valueOf(Integer.parseInt(tvCount.getText().toString()) - count));
                if (Integer.parseInt(tvCount.getText().toString()) > 0) {
                    tvCount.setVisibility(View.VISIBLE);
                } else {
                    tvCount.setText("0");
                    tvCount.setVisibility(View.GONE);
                }
            }
            Utils.animScaleShopping(tvCount);
        }

        // 数量
        storeEntity.setNumber(storeEntity.getNumber() - count);
        viewHolder.tvNumber.setText(storeEntity.getNumber() + "");                      // 商品数量

        // 操作价格
        if (storeEntity.isChooseComm()) {
            // Only a checked item changes the total here, and the change is the unit price times count.
            tvTotal.setText(String.valueOf(Utils.get2Double(Double.valueOf(
                    tvTotal.getText().toString().trim()) - storeEntity.getGoodsOutPrice() * count)));

            // 起送价
            double sendPrice = shopInfoEntity.getSendPrice();
            // 校验金额
            if (Utils.get2Double(Double.valueOf(tvTotal.getText().toString().trim())) >= sendPrice) {
                tvDownOrder.setEnabled(true);
                tvDownOrder.setBackgroundResource(R.drawable.btn_blue_bg_selector);
            } else {
                tvDownOrder.setEnabled(false);
                tvDownOrder.setBackgroundResource(R.drawable.btn_gray_bg_selector_five);
            }
            tvDiffer.setText(ShoppingCart.distributionFeeProcessing
                    (shopInfoEntity, Double.valueOf(tvTotal.getText().toString().trim())));
        }

        // When the quantity reaches zero it is clamped to 0 and removed from ShoppingCart. The
        // host then rebuilds, so the row disappears instead of showing zero.
        if (storeEntity.getNumber() <= 0) {
            storeEntity.setNumber(0);
            storeEntity.setNumber(storeEntity.getNumber());
            ShoppingCart.removeShoppingCart(storeEntity);
            if(fBase != null) {
            	((ShoppingCartFragment)fBase).initView();
            }else {
            	((ShoppingCartActivity)context).initDate();
            }
        }
    }

    /**
     * item的点击事件
     */
    public void setOnItemClickListener(OnItemClickListener l) {
        // Stores the callback; nothing else in this class reads it.
        mOnItemClickListener = l;
    }

    /**
     * The callback receives the clicked view and its list position.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

    /**
     * The fields have package access so the binder class in this package can assign them. Every id
     * must exist in adp_new_commodity_item.
     */
    static class ViewHolder {
        @Bind(R.id.cbCommodity)          CheckBox cbCommodity;
        @Bind(R.id.ivNotCommodity)       ImageView ivNotCommodity;
        @Bind(R.id.ivShaoChaoIco)        ImageView ivShaoChaoIco;
        @Bind(R.id.ivPrice)              ImageView ivPrice;
        @Bind(R.id.tvStateInfo)          TextView tvStateInfo;
        @Bind(R.id.lyStateInfo)          LinearLayout lyStateInfo;
        @Bind(R.id.flShaoChaoIco)        RelativeLayout flShaoChaoIco;
        @Bind(R.id.tvDelete)             TextView tvDelete;
        @Bind(R.id.tvName)               TextView tvName;
        @Bind(R.id.tvWeight)             TextView tvWeight;
        @Bind(R.id.tvPrice)              TextView tvPrice;
        @Bind(R.id.ivMore)               ImageView ivMore;
        @Bind(R.id.iv_jian)              ImageView ivJian;
        @Bind(R.id.tv_number)            TextView tvNumber;
        @Bind(R.id.iv_add)               ImageView ivAdd;
        @Bind(R.id.llNumber)             LinearLayout llNumber;
        @Bind(R.id.tvNotStock)           TextView tvNotStock;
        @Bind(R.id.ivEdit)               ImageView ivEdit;
        @Bind(R.id.ivDelete)             ImageView ivDelete;
        @Bind(R.id.tvActualNumber)       TextView tvActualNumber;
        @Bind(R.id.rlItem)               RelativeLayout rlItem;

        ViewHolder(View view) {
            // Binds all fields at once, so lookups happen only when a row is first inflated in
            // getView.
            ButterKnife.bind(this, view);
        }
    }

}
