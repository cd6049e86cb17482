/*
 * Feeds a list of goods into rows that show the cover image, name, price, standard, stock state
 * and the quantity already in the cart. Plus and minus taps pass through one shared listener. When
 * the user is not logged in, the listener updates the local cart and views at once. When logged
 * in, jiajianCommodity sends the add or subtract request on a background thread and posts the
 * result to mHandler, which then updates the cart or shows a toast. The cart total badge from
 * setTvCount and the loading dialog are shared by every row.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.content.Context;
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
import com.prilalor.convenientlife.ui.activity.StoreInfoActivity;
import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.VCustomLoadingListDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页热卖商品
 */
public class HotGoodsAdapter extends BaseAdapter {

	private Context context;
	private List<StoreInfoEntity> dataLists;
	/**
	 * Cart total badge; while it is null, addOperation and reduceOperation leave the badge alone
	 * and update only the row.
	 */
	private TextView tvCount;
	/**
	 * The what code mHandler uses to recognise a finished add or subtract request.
	 */
	private static final int msgType_jiajianCommodity = 2;
	private VCustomLoadingListDialog vCustomLoadingDialog;
	/**
	 * Each plus or minus tap on the logged-in path replaces this with a fresh instance before
	 * handing it to jiajianCommodity.
	 */
	private JiajianOperationEntity jiajianOperationEntity;
	
	
	/**
	 * Only this constructor creates the loading dialog shown during requests. Touches outside the
	 * dialog do not close it, so the user waits for the reply.
	 */
	public HotGoodsAdapter(Context context,List<StoreInfoEntity> dataLists) {
		vCustomLoadingDialog = new VCustomLoadingListDialog(context);
		vCustomLoadingDialog.setCanceledOnTouchOutside(false);
		jiajianOperationEntity = new JiajianOperationEntity();
		this.context = context;
		this.dataLists = dataLists;
	}

	/**
	 * Leaves dataLists null, so getCount reports 0 and getItem returns null.
	 */
	public HotGoodsAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return dataLists==null?0:dataLists.size();
	}
	
	public void setTvCount(TextView tvCount) {
		this.tvCount = tvCount;
	}

	@Override
	public Object getItem(int position) {
		return dataLists==null?null:dataLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated only when no recycled view is offered. Its holder is kept in
			// the view tag, so reused rows skip both inflating and binding.
			convertView = inflater.inflate(R.layout.adp_home_remen_goods, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		StoreInfoEntity storeInfoEntity = dataLists.get(position);
		// The image address is the API image prefix joined to the goods image path.
		ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + storeInfoEntity.getGoodsImgPath(), viewHolder.ivCover,Utils.getDisplayImageOptions(0));
		
		// 库存
		if (storeInfoEntity.getGoodsInventory()<=0) {
			// Stock of zero or below swaps the plus and minus area for the out-of-stock label.
			// Both branches set both views because a recycled row may still show the other state.
			viewHolder.tvNotStock.setVisibility(View.VISIBLE);
			viewHolder.llNumber.setVisibility(View.GONE);
		}else{
			viewHolder.tvNotStock.setVisibility(View.GONE);
			viewHolder.llNumber.setVisibility(View.VISIBLE);
			
		}
		
		// The quantity comes from the cart entry, not from the list item. A quantity of 3 shows
		// "3" and the minus icon, while 0 hides both.
		StoreInfoEntity shopEntity = ShoppingCart.getShoppingCartStoreInfo(storeInfoEntity);
		if (shopEntity.getNumber() > 0) {
			viewHolder.tvNumber.setText(String.valueOf(shopEntity.getNumber()));
			viewHolder.tvNumber.setVisibility(View.VISIBLE);
			viewHolder.ivJian.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivJian.setVisibility(View.GONE);
			viewHolder.tvNumber.setVisibility(View.GONE);
		}
		
		viewHolder.tvName.setText(storeInfoEntity.getGoodsName());
		viewHolder.tvPrice.setText(" ¥ " + storeInfoEntity.getGoodsOutPrice());
		viewHolder.tvRemark.setText(storeInfoEntity.getStandard());

		// The holder and the goods item are stored under separate tag keys, so the one shared
		// listener can find which row and item were tapped.
		viewHolder.ivJia.setTag(R.id.tag_first,viewHolder);
		viewHolder.ivJia.setTag(R.id.tag_second, storeInfoEntity);
		viewHolder.ivJia.setOnClickListener(mOnClickListener);
		viewHolder.ivJia.setTag(viewHolder);
		
		viewHolder.ivJian.setOnClickListener(mOnClickListener);
		viewHolder.ivJian.setTag(R.id.tag_first,viewHolder);
		viewHolder.ivJian.setTag(R.id.tag_second, storeInfoEntity);
		
		// The row position is stored as the cover's plain tag and parsed back in the listener to
		// open the detail screen.
		viewHolder.ivCover.setTag(position);
		viewHolder.ivCover.setOnClickListener(mOnClickListener);
		return convertView;
	}
	
	/**
	 * 点击监听事件
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ivJia:
				ViewHolder holder = (ViewHolder) v.getTag(R.id.tag_first);
				final StoreInfoEntity shopEntity = (StoreInfoEntity) v.getTag(R.id.tag_second);
				// The click goes ahead only when inventoryHint, asked about one more unit, returns
				// false, which the code treats as stock being available.
				StoreInfoEntity entity = ShoppingCart.addShoppingCart(shopEntity);
				// 判断库存
				boolean booleanF = ShoppingCart.inventoryHint(entity, "1");
				// 有库存
				if (!booleanF) {
					// 加入购物车数据库
					boolean loginBoolean = LocalSharedPreferences.getPreferenBoolean(context, "login_state");
					// Logged-in users go through the server request with type 1 and count 1. Other
					// users get the local add straight away.
					if (loginBoolean) {
						jiajianOperationEntity = new JiajianOperationEntity();
						jiajianOperationEntity.setType(1);
						jiajianOperationEntity.setShopId(shopEntity.getShopId());
						jiajianOperationEntity.setGoodsId(shopEntity.getId());
						jiajianOperationEntity.setNumber(1);
						jiajianOperationEntity.setObject(holder);
						jiajianOperationEntity.setStoreInfoEntity(shopEntity);
						jiajianCommodity(jiajianOperationEntity);
					}else{
						addOperation(entity,holder);
					}
				}
				break;
			case R.id.ivJian:
				final StoreInfoEntity shopEntityJ = (StoreInfoEntity) v.getTag(R.id.tag_second);
				final ViewHolder holderJ = (ViewHolder) v.getTag(R.id.tag_first);
				StoreInfoEntity bean = ShoppingCart.addShoppingCart(shopEntityJ);
				boolean loginBoolean = LocalSharedPreferences.getPreferenBoolean(context, "login_state");
				if (loginBoolean) {
					jiajianOperationEntity = new JiajianOperationEntity();
					// If the cart holds more than the stock, the request removes the surplus in
					// one step: 5 in the cart with 3 in stock sends 2. Otherwise it removes 1.
					if (bean.getNumber() > bean.getGoodsInventory()) {
						jiajianOperationEntity.setNumber(bean.getNumber() - bean.getGoodsInventory());
					}else{
						jiajianOperationEntity.setNumber(1);
					}
					// Type 0 tells mHandler to run the reduce path when the reply arrives.
					jiajianOperationEntity.setType(0);
					jiajianOperationEntity.setShopId(shopEntityJ.getShopId());
					jiajianOperationEntity.setGoodsId(shopEntityJ.getId());
					jiajianOperationEntity.setObject(holderJ);
					jiajianOperationEntity.setStoreInfoEntity(shopEntityJ);
					jiajianCommodity(jiajianOperationEntity);
				}else{
					reduceOperation(bean,holderJ);
				}
				break;
			case R.id.rlItem:
				// Both this case and the cover case read a row position from the plain tag and
				// open the detail screen on the current activity.
				int rlIndex = Integer.parseInt(v.getTag().toString());
				StoreInfoActivity.goStoreInfoActivity(BaseApplication.currentActivity, dataLists.get(rlIndex));
				break;
			case R.id.ivCover:
				int ivCoverIndex = Integer.parseInt(v.getTag().toString());
				StoreInfoActivity.goStoreInfoActivity(BaseApplication.currentActivity, dataLists.get(ivCoverIndex));
				break;
			}
		}
	};
	
	/**
	 * 加减购物车
	 * @param jiajianOperationEntity
	 */
	private synchronized void jiajianCommodity(final JiajianOperationEntity jiajianOperationEntity) {
		// With no network, only a toast is shown. No dialog opens and no request is sent.
		if (!Utils.haveInternet()) {
			ToastUtils.show(R.string.comm_network_toast_tip);
		}else{
			vCustomLoadingDialog.show();
			// The request runs off the calling thread. The reply is attached to the same operation
			// object and sent through mHandler, which runs on the looper of the thread that built
			// the adapter.
			new Thread(new Runnable() {
				@Override
				public void run() {
					APIJsonResult<String> jsonResultEntity = ShoppingCart.addSubtractCommodity(jiajianOperationEntity.getType(), jiajianOperationEntity.getShopId(),
																								jiajianOperationEntity.getGoodsId(), jiajianOperationEntity.getNumber());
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
	 * Handler事件监听
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case msgType_jiajianCommodity:
				// The dialog is hidden first, so the success path and every failure path all close
				// it.
				vCustomLoadingDialog.hide();
				JiajianOperationEntity jiajianOperationEntity = (JiajianOperationEntity) msg.obj;
				if (jiajianOperationEntity != null) {
					// 成功
					if (jiajianOperationEntity.getJsonResultEntity().isSuccess()) {
						// On success, the cart entry is fetched again. Type 0 runs the reduce
						// update and any other type runs the add update, using the holder carried
						// in the operation.
						if (jiajianOperationEntity.getType() == 0) {
							StoreInfoEntity bean =  ShoppingCart.addShoppingCart(jiajianOperationEntity.getStoreInfoEntity());
							// 减少
							ViewHolder holderJ = (ViewHolder) jiajianOperationEntity.getObject();
							reduceOperation(bean,holderJ);
						}else{
							StoreInfoEntity shopEntityJia =  ShoppingCart.addShoppingCart(jiajianOperationEntity.getStoreInfoEntity());
							// 增加
							ViewHolder holderJia = (ViewHolder) jiajianOperationEntity.getObject();
							addOperation(shopEntityJia,holderJia);
						}
					}else{
						// For the two listed codes, the server's own message is shown. Any other
						// failure code shows the generic failure string.
						if (jiajianOperationEntity.getJsonResultEntity().getCode().equals("000005")) {
							ToastUtils.show(jiajianOperationEntity.getJsonResultEntity().getMessage());
						}else if (jiajianOperationEntity.getJsonResultEntity().getCode().equals("000007")) {
							ToastUtils.show(jiajianOperationEntity.getJsonResultEntity().getMessage());
						}else{
							ToastUtils.show(R.string.shangchao_operation_fail_comm);
						}
					}
				}
				break;
			}
		}
	};
	
	/**
	 * 增加操作
	 * @param entity
	 * @param holder
	 */
	private void addOperation(StoreInfoEntity entity, ViewHolder holder) {

		// 购物车商品总数
		if (tvCount != null) {
			// An empty badge becomes "1". Otherwise its number goes up by one, so "4" becomes "5".
			// The row's count and minus icon are then updated through ShoppingCart.
			if (StringUtils.isEmpty(tvCount.getText().toString())) {
				tvCount.setText("1");
				tvCount.setVisibility(View.VISIBLE);
			} else {
				tvCount.setText(String.valueOf((Integer.parseInt(tvCount.getText().toString()) + 1)));
				tvCount.setVisibility(View.VISIBLE);
			}
			Utils.animScaleShopping(tvCount);
		}
		ShoppingCart.addNumberOperation(entity, holder.tvNumber, holder.ivJian);
	}
	
	/**
	 * 减少操作
	 * @param entity
	 * @param holder 
	 */
	private void reduceOperation(StoreInfoEntity entity, ViewHolder holder) {
		// 购物车商品总数
		if (tvCount != null) {
			// An empty badge becomes a hidden "0". Otherwise it drops by one: "3" becomes a
			// visible "2", and "1" becomes a hidden "0". Any result of zero or below is reset to
			// "0".
			if (StringUtils.isEmpty(tvCount.getText().toString())) {
				tvCount.setText("0");
				tvCount.setVisibility(View.GONE);
			} else {
				tvCount.setText(String.valueOf((Integer.parseInt(tvCount.getText().toString()) - 1)));
				if (Integer.parseInt(tvCount.getText().toString()) > 0) {
					tvCount.setVisibility(View.VISIBLE);
				} else {
					tvCount.setText("0");
					tvCount.setVisibility(View.GONE);
				}

			}
			Utils.animScaleShopping(tvCount);
		}
		ShoppingCart.subtractNumberOperation(entity, holder.tvNumber, holder.ivJian);
	}
	
	/**
	 * Created once per inflated row. Its constructor runs the generated binder, which fills every
	 * annotated field or fails if an id is missing.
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
			ButterKnife.bind(this, view);
		}
	}
}
