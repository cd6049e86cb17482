/*
 * A list adapter that shows store items, each row with a cover image, name, price and minus and
 * plus buttons that change the item's quantity in ShoppingCart. Both buttons share one click
 * listener, which reads the row holder and the item from view tags set in getView. When the user
 * is logged in, the change is sent to the server on a new thread, and the result is posted to
 * mHandler, which applies addOperation or reduceOperation only on success. When logged out, those
 * operations run at once. They update the row and two outside views, a count badge and a total, so
 * setTvCount and setTvTotal must be called before the first click.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.JiajianOperationEntity;
import com.prilalor.convenientlife.bean.StoreInfoEntity;
import com.prilalor.convenientlife.common.ShoppingCart;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.VCustomLoadingListDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class FlowerCakeShoppingAdapter extends BaseAdapter {
	
    /**
     * Cart count badge; its text is parsed as an integer on every add or reduce.
     */
    private TextView tvCount;
	
	/**
	 * Cart total; its text is parsed as a double and rewritten after every change.
	 */
	private TextView tvTotal;
	
	/**
	 * The what value for messages from jiajianCommodity to mHandler.
	 */
	private static final int msgType_jiajianCommodity = 1;
	
	/**
	 * Shown while a server request runs and hidden by the handler when the result arrives; touches
	 * outside it do not dismiss it.
	 */
	private VCustomLoadingListDialog vCustomLoadingDialog;
	
	/**
	 * A new instance is made for every server request and comes back in the handler message, so a
	 * running request keeps the fields set by its own click.
	 */
	private JiajianOperationEntity jiajianOperationEntity;
	
	private Context context;
	
	/**
	 * Held by reference, so replaceAll changes the caller's list in place.
	 */
	private List<StoreInfoEntity> mListData;

	private Resources res;

	public FlowerCakeShoppingAdapter(Context context,List<StoreInfoEntity> mListData) {
		super();
		this.context = context;
		this.res = context.getResources();
		this.mListData = mListData;
		vCustomLoadingDialog = new VCustomLoadingListDialog(context);
        vCustomLoadingDialog.setCanceledOnTouchOutside(false);
        jiajianOperationEntity = new JiajianOperationEntity();
	}
	
	/**
	 * One listener is shared by every row's buttons. Its fields are overwritten on each click, so
	 * they only describe the most recent click.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        ViewHolder viewHolder = null;
		StoreInfoEntity storeEntity = null;
		StoreInfoEntity cartEntity = null;
		Map<String,StoreInfoEntity> infoEntityMap = null;
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ivJian:
					// tag_second holds the item and tag_first holds its row holder; getView sets
					// both on each bind.
					storeEntity = (StoreInfoEntity) v.getTag(R.id.tag_second);
					viewHolder = (ViewHolder) v.getTag(R.id.tag_first);
					 // The returned entry is used as the cart's copy of the item, with its current
					 // quantity.
					 cartEntity = ShoppingCart.addShoppingCart(storeEntity);
					// 是否登录
					boolean iLoginState = LocalSharedPreferences.getPreferenBoolean(context, "login_state");
					if (iLoginState) {
						jiajianOperationEntity = new JiajianOperationEntity();
						// When more is in the cart than in stock, the request removes the excess.
						// For example, 5 in the cart with inventory 3 removes 2; otherwise it
						// removes 1. reduceOperation uses the same rule.
						if (cartEntity.getNumber() > cartEntity.getGoodsInventory()) {
							jiajianOperationEntity.setNumber(cartEntity.getNumber() - cartEntity.getGoodsInventory());
						}else {
							jiajianOperationEntity.setNumber(1);
						}
						// Type 0 makes the handler run reduceOperation once the server confirms.
						jiajianOperationEntity.setType(0);
						jiajianOperationEntity.setShopId(storeEntity.getShopId());
						jiajianOperationEntity.setGoodsId(storeEntity.getId());
						jiajianOperationEntity.setObject(viewHolder);
						jiajianOperationEntity.setStoreInfoEntity(storeEntity);
						jiajianCommodity(jiajianOperationEntity);
					}else {
						// Logged out, the cart and the views change locally with no server call.
						reduceOperation(cartEntity, viewHolder);
					}
					// 只有 用户第一次点击 任意商品的 减 或者 加  时  记录开始时间
					if(LocalSharedPreferences.getPreferenStr(context, "goods_searching_duration").equals("")){
						LocalSharedPreferences.setPreferenStr(context, "goods_searching_duration", String.valueOf(System.currentTimeMillis()));
					}
					break;
				case R.id.ivJia:
					viewHolder = (ViewHolder) v.getTag(R.id.tag_first);
					storeEntity = (StoreInfoEntity) v.getTag(R.id.tag_second);
					cartEntity = ShoppingCart.addShoppingCart(storeEntity);
					// If inventoryHint returns true, the click stops here, so neither the server
					// nor the views change.
					boolean result = ShoppingCart.inventoryHint(cartEntity,"1");
					if (!result) {
						boolean iLoginState0 = LocalSharedPreferences.getPreferenBoolean(context, "login_state");
						if (iLoginState0) {
							jiajianOperationEntity = new JiajianOperationEntity();
							// Type 1 makes the handler run addOperation. An add always sends a
							// quantity of 1.
							jiajianOperationEntity.setType(1);
							jiajianOperationEntity.setShopId(storeEntity.getShopId());
							jiajianOperationEntity.setGoodsId(storeEntity.getId());
							jiajianOperationEntity.setNumber(1);
							jiajianOperationEntity.setObject(viewHolder);
							jiajianOperationEntity.setStoreInfoEntity(storeEntity);
							jiajianCommodity(jiajianOperationEntity);
						}else {
							addOperation(cartEntity, viewHolder);
						}
						// 只有 用户第一次点击 任意商品的 减 或者 加  时  记录开始时间
						if(LocalSharedPreferences.getPreferenStr(context, "goods_searching_duration").equals("")){
							LocalSharedPreferences.setPreferenStr(context, "goods_searching_duration", String.valueOf(System.currentTimeMillis()));
						}
					}
					break;

				default:
					break;
				}
			}
		};
	/**
	 * 购物车数量
	 * @return
	 */
	public TextView getTvCount() {
		return tvCount;
	}

	public void setTvCount(TextView tvCount) {
		this.tvCount = tvCount;
	}
	
	/**
	  * 全部替换
	  */
	public void replaceAll(List<StoreInfoEntity> list) {
		// With a null list this does nothing. It does not refresh the view, so the caller must
		// call notifyDataSetChanged.
		if (mListData != null) {
			mListData.clear();
			mListData.addAll(list);
		}
	}
	/**
	 * 购物车总计
	 * @return
	 */
	public TextView getTvTotal() {
		return tvTotal;
	}

	public void setTvTotal(TextView tvTotal) {
		this.tvTotal = tvTotal;
	}
	
	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int i) {
		// getView reads rows straight from mListData, not through getItem or getItemId.
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	public List<StoreInfoEntity> getChildrenEntitys() {
        return mListData;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final StoreInfoEntity storeEntity = mListData.get(position);
		ViewHolder viewHolder = null;
		// A recycled view is reused only if its tag is a ViewHolder; otherwise a new row is
		// inflated and bound.
		if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ViewHolder) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.adp_home_remen_goods, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		// The price is shown after a yen sign.
		viewHolder.tvPrice.setText(StringUtils.getHtml("\u00A5 ",String.valueOf(storeEntity.getGoodsOutPrice())));
		viewHolder.tvName.setText(storeEntity.getGoodsName());
		ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + storeEntity.getGoodsImgPath(), viewHolder.ivCover);
		// 判断此对象是否存在于购物车
		StoreInfoEntity  storeInfoEntity = ShoppingCart.getShoppingCartStoreInfo(storeEntity);
		// The minus button and the number are shown only when the item is in the cart with a
		// quantity above zero; otherwise both are hidden.
		if (storeInfoEntity != null) {
			if (storeInfoEntity.getNumber() > 0) {
				viewHolder.tvNumber.setText(String.valueOf(storeInfoEntity.getNumber()));
				viewHolder.tvNumber.setVisibility(View.VISIBLE);
				viewHolder.ivJian.setVisibility(View.VISIBLE);
			}else {
				viewHolder.ivJian.setVisibility(View.GONE);
				viewHolder.tvNumber.setVisibility(View.GONE);
				
			}
		}else {
			viewHolder.ivJian.setVisibility(View.GONE);
			viewHolder.tvNumber.setVisibility(View.GONE);
		}
		// The tags are reset on every bind, so a recycled row's buttons act on the item now shown
		// in it.
		viewHolder.ivJian.setTag(R.id.tag_first,viewHolder);
		viewHolder.ivJian.setTag(R.id.tag_second,storeEntity);
		viewHolder.ivJian.setOnClickListener(mOnClickListener);
		viewHolder.ivJia.setTag(R.id.tag_first,viewHolder);
		viewHolder.ivJia.setTag(R.id.tag_second,storeEntity);
		viewHolder.ivJia.setOnClickListener(mOnClickListener);
		return convertView;
	}

	/**
	 * Handler() binds to the looper of the thread that builds the adapter, so server results are
	 * applied on that thread and not on the worker thread.
	 */
	private Handler mHandler = new Handler() {
	    public void handleMessage(Message msg) {
	        switch (msg.what) {
	            case msgType_jiajianCommodity:
	                	// The dialog is hidden for every result, whether it succeeded or failed.
	                	vCustomLoadingDialog.hide();
	            	JiajianOperationEntity jiajianOperationEntity = (JiajianOperationEntity) msg.obj;
	                if (jiajianOperationEntity != null) {
						// The local cart and the views change only after the server reports
						// success.
						if (jiajianOperationEntity.getJsonResultEntity().isSuccess()) {
							StoreInfoEntity  storeInfoEntity = ShoppingCart.addShoppingCart(jiajianOperationEntity.getStoreInfoEntity());
							ViewHolder viewHolder = (ViewHolder) jiajianOperationEntity.getObject();
							if (jiajianOperationEntity.getType() == 0) {
								reduceOperation(storeInfoEntity, viewHolder);
							}else {
								addOperation(storeInfoEntity, viewHolder);
							}

						} else {
							// For these two codes the server's own message is shown; any other
							// failure shows a generic string.
							if (jiajianOperationEntity.getJsonResultEntity().getCode().equals("000005")) {
								ToastUtils.show(jiajianOperationEntity.getJsonResultEntity().getMessage());

							} else if (jiajianOperationEntity.getJsonResultEntity().getCode().equals("000007")) {
								ToastUtils.show(jiajianOperationEntity.getJsonResultEntity().getMessage());
							} else {
								ToastUtils.show(R.string.shangchao_operation_fail_comm);
							}
						}
	                }
	        		break;
					default:
						break;
				}
	    };
	};
	/**
	 * 加减 商品数量
	 * type    0 减  1 加
	 */
	private synchronized void jiajianCommodity(final JiajianOperationEntity jiajianOperationEntity) {
		// With no network, only a toast appears: no dialog and no change to the cart.
		if(!Utils.haveInternet()){
			ToastUtils.show(R.string.comm_network_toast_tip);
		}else {
			vCustomLoadingDialog.show();
				// Each call starts its own thread. synchronized covers only starting it, not the
				// request, so several requests can be in flight at once.
				new Thread(new Runnable() {
					@Override
					public void run() {
						APIJsonResult<String> jsonResultEntity = ShoppingCart.addSubtractCommodity(jiajianOperationEntity.getType(),jiajianOperationEntity.getShopId(),
								jiajianOperationEntity.getGoodsId(),jiajianOperationEntity.getNumber());
						// The result travels back inside the same entity, which the handler reads
						// again.
						jiajianOperationEntity.setJsonResultEntity(jsonResultEntity);
						Message msg = Message.obtain();
						msg.what = msgType_jiajianCommodity;
						msg.obj = jiajianOperationEntity;
						mHandler.sendMessage(msg);
					}
				}).start();
		}
	}
	/**
	 * 加 事件回调
	 * @param storeEntity
	 * @param viewHolder
	 */
	private void addOperation(StoreInfoEntity storeEntity,ViewHolder viewHolder) {
		// An empty badge counts as zero: it becomes "1" and the total becomes one price. Otherwise
		// both go up by one unit. For example, badge "2" with total "10.00" and price 2.5 becomes
		// "3" with the formatted 12.5.
		if (StringUtils.isEmpty(tvCount.getText().toString())) {
			tvCount.setText("1");
			tvCount.setVisibility(View.VISIBLE);
			tvTotal.setText(String.valueOf(Utils.formatBigDecimal(storeEntity.getGoodsOutPrice())));
		}else {
			tvCount.setText(String.valueOf(Integer.parseInt(tvCount.getText().toString()) + 1));
			tvCount.setVisibility(View.VISIBLE);
			if (StringUtils.isEmpty(tvTotal.getText().toString())) {
				tvTotal.setText(String.valueOf(Utils.formatBigDecimal(storeEntity.getGoodsOutPrice())));
			}else {
				tvTotal.setText(String.valueOf(Utils.formatBigDecimal(Double.valueOf(tvTotal.getText().toString().trim()) + storeEntity.getGoodsOutPrice())));
			}
		}
		Utils.animScaleShopping(tvCount);
		// ShoppingCart.addNumberOperation receives the row's number and minus views, along with
		// the entry.
		ShoppingCart.addNumberOperation(storeEntity, viewHolder.tvNumber, viewHolder.ivJian);
	}
	
	/**
	 * 减 事件回调
	 */
	private void reduceOperation(StoreInfoEntity storeEntity,ViewHolder viewHolder) {
		// The item number, the badge and the total drop by count units. For example, number 5 with
		// inventory 3 leaves the item at 3, the badge two lower and the total less two prices.
		int count = 1;
		if (storeEntity.getNumber() > storeEntity.getGoodsInventory()) {
			count = storeEntity.getNumber() - storeEntity.getGoodsInventory();
		}
		storeEntity.setNumber(storeEntity.getNumber() - count);
		viewHolder.tvNumber.setText(storeEntity.getNumber() + "");
		// 总金额计算减
		tvTotal.setText(String.valueOf(Utils.formatBigDecimal(Double.valueOf(tvTotal.getText().toString().trim()) - storeEntity.getGoodsOutPrice() * count)));
		
		// An empty badge is treated as an empty cart: the count is set to 0, the total to "0.00",
		// and the badge is hidden.
		if (StringUtils.isEmpty(tvCount.getText().toString())) {
			tvCount.setText("0");
			tvTotal.setText("0.00");
			tvCount.setVisibility(View.GONE);
		}else {
			tvCount.setText(String.valueOf(Integer.parseInt(tvCount.getText().toString()) - count));
			// If the badge falls to zero or below, the total is forced to "0.00" and the badge to
			// "0", so no leftover or negative value is shown.
			if (Integer.parseInt(tvCount.getText().toString()) > 0) {
				tvCount.setVisibility(View.VISIBLE);
			}else {
				tvTotal.setText("0.00");
				tvCount.setText("0");
				tvCount.setVisibility(View.GONE);
			}
		}
		Utils.animScaleShopping(tvCount);
		// The quantity is clamped at zero, the row's minus button and number are hidden, and the
		// entry is removed from the cart.
		if (storeEntity.getNumber() <= 0) {
			storeEntity.setNumber(0);
			viewHolder.tvNumber.setVisibility(View.GONE);
			viewHolder.ivJian.setVisibility(View.GONE);
			ShoppingCart.removeShoppingCart(storeEntity);
		}
	}
	
    /**
     * Stored as the tag of each row view so getView can reuse it. ButterKnife fills its fields in
     * the constructor.
     */
    static class ViewHolder {
        @Bind(R.id.ivCover)
        ImageView ivCover;
        @Bind(R.id.tvName)
        TextView tvName;
        @Bind(R.id.tvRemark)
        TextView tvRemark;
        @Bind(R.id.tvPrice)
        TextView tvPrice;
        @Bind(R.id.ivJian)
        ImageView ivJian;
        @Bind(R.id.tvNumber)
        TextView tvNumber;
        @Bind(R.id.ivJia)
        ImageView ivJia;
        @Bind(R.id.llNumber)
        LinearLayout llNumber;
        @Bind(R.id.tvNotStock)
        TextView tvNotStock;
        @Bind(R.id.rlItem)
        RelativeLayout rlItem;

        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
