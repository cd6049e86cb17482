/*
 * Fills a list of hot-selling goods rows, each showing picture, name, shop, price, a sold-out
 * label when stock is zero or less, and plus and minus buttons with the cart count. getView stores
 * the row holder and goods entity as tags on the buttons, and one shared click listener reads them
 * back. When the login flag is set, a click builds a JiajianOperationEntity and jiajianCommodity
 * sends it to the server on a worker thread; mHandler receives the result and, on success, updates
 * the cart badge and row count through addOperation or reduceOperation. Without login those two
 * methods run at once, locally.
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
 * 热销商品
 */
public class NewHotGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<StoreInfoEntity> dataLists;

    /**
     * Shown by jiajianCommodity and hidden by mHandler when the result arrives; the two-argument
     * constructor sets it so touching outside does not close it.
     */
    private VCustomLoadingListDialog vCustomLoadingDialog;
    /**
     * A new instance is made for every plus or minus request, so a running request keeps the
     * fields set by its own click.
     */
    private JiajianOperationEntity jiajianOperationEntity;

    /**
     * The what value used both when posting a request result and when matching it in mHandler.
     */
    private static final int msgType_jiajianCommodity = 2;

    public NewHotGoodsAdapter(Context context, List<StoreInfoEntity> dataLists) {
        vCustomLoadingDialog = new VCustomLoadingListDialog(context);
        vCustomLoadingDialog.setCanceledOnTouchOutside(false);
        jiajianOperationEntity = new JiajianOperationEntity();
        this.context = context;
        this.dataLists = dataLists;
    }

    /**
     * Leaves the list, dialog and operation entity unset, so getCount reports 0 and getItem
     * returns null.
     */
    public NewHotGoodsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataLists == null ? 0 : dataLists.size();
    }


    /**
     * Optional cart badge outside the list; when null, addOperation and reduceOperation skip the
     * badge and only update the row count.
     */
    private TextView tvCount;


    public void setTvCount(TextView tvCount) {
        this.tvCount = tvCount;
    }

    @Override
    public Object getItem(int position) {
        return dataLists == null ? null : dataLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates only when no view is offered for reuse; a reused view already carries its
        // holder as its tag.
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.adp_hot_goods_new_item, null);
            viewHolder = new ViewHolder(convertView);//viewhold的成员注解
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getView is only asked for positions below getCount, so the list is non-null here.
        StoreInfoEntity storeInfoEntity = dataLists.get(position);

        //加载网络图片
        ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + storeInfoEntity.getGoodsImgPath(), viewHolder.ivCover, Utils.getDisplayImageOptions(0));
        // Zero or negative stock shows the sold-out label in place of the plus and minus controls.
        if (storeInfoEntity.getGoodsInventory() <= 0) {
            viewHolder.tvNotStock.setVisibility(View.VISIBLE);
            viewHolder.llNumber.setVisibility(View.GONE);
        } else {
            viewHolder.tvNotStock.setVisibility(View.GONE);
            viewHolder.llNumber.setVisibility(View.VISIBLE);

        }

        // 判断购物车是否有这个商品
        StoreInfoEntity storeInfoEntity1 = ShoppingCart.getShoppingCartStoreInfo(storeInfoEntity);
        // The count comes from the cart's copy of the goods, not from the list item; a count of
        // zero or less hides the minus button and the number.
        if (storeInfoEntity1.getNumber() <= 0) {
            viewHolder.ivJian.setVisibility(View.GONE);
            viewHolder.tvNumber.setVisibility(View.GONE);
        } else {
            viewHolder.ivJian.setVisibility(View.VISIBLE);
            viewHolder.tvNumber.setVisibility(View.VISIBLE);
            viewHolder.tvNumber.setText(String.valueOf(storeInfoEntity1.getNumber()));
        }
        viewHolder.tvName.setText(storeInfoEntity.getGoodsName());
        viewHolder.tvPrice.setText(" ¥ " + storeInfoEntity.getGoodsOutPrice());
        viewHolder.tvShopName.setText(storeInfoEntity.getShopName());

        // The keyed tags carry the holder and entity for the click listener; they are rewritten on
        // each bind, so a recycled row's buttons point at the goods it now shows.
        viewHolder.ivJia.setTag(R.id.tag_first, viewHolder);
        viewHolder.ivJia.setTag(R.id.tag_second, storeInfoEntity);
        viewHolder.ivJia.setOnClickListener(mOnClickListener);
        viewHolder.ivJia.setTag(viewHolder);
        viewHolder.ivJian.setOnClickListener(mOnClickListener);
        viewHolder.ivJian.setTag(R.id.tag_first, viewHolder);
        viewHolder.ivJian.setTag(R.id.tag_second, storeInfoEntity);
        // The cover carries the row position, which the listener parses back to an index into
        // dataLists.
        viewHolder.ivCover.setTag(position);
        viewHolder.ivCover.setOnClickListener(mOnClickListener);

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.ivCover)
        ImageView ivCover;
        @Bind(R.id.tvName)
        TextView tvName;
        @Bind(R.id.tvShopName)
        TextView tvShopName;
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

    /**
     * One listener is shared by every row; it tells buttons apart by view id and gets the row's
     * data only from tags set in getView.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ViewHolder viewHolder;
            switch (v.getId()) {
                case R.id.ivCover:
                    int i = Integer.parseInt(v.getTag().toString());
                    // Opens the goods detail screen from whatever activity BaseApplication holds
                    // as current.
                    StoreInfoActivity.goStoreInfoActivity(BaseApplication.currentActivity, dataLists.get(i));
                    break;
                case R.id.ivJian:
                    StoreInfoEntity storeEntity = (StoreInfoEntity) v
                            .getTag(R.id.tag_second);
                    viewHolder = (ViewHolder) v.getTag(R.id.tag_first);
                    // This is what ShoppingCart.addShoppingCart returns for the goods; its count
                    // and stock size the request below.
                    StoreInfoEntity storeInfoEntity1 = ShoppingCart.addShoppingCart(storeEntity);

                    // The login flag is read from shared preferences on every click; when it is
                    // false the cart is changed locally with no request.
                    boolean iLoginState = LocalSharedPreferences.getPreferenBoolean(context, "login_state");
                    if (iLoginState) {
                        jiajianOperationEntity = new JiajianOperationEntity();
                        // When the cart holds more than the stock, the request removes the excess,
                        // e.g. count 7 with stock 5 sends 2; otherwise it removes 1.
                        if (storeInfoEntity1.getNumber() > storeInfoEntity1.getGoodsInventory()) {
                            jiajianOperationEntity.setNumber(storeInfoEntity1.getNumber() - storeInfoEntity1.getGoodsInventory());
                        } else {
                            jiajianOperationEntity.setNumber(1);
                        }
                        // Type 0 marks a subtraction; mHandler routes type 0 to reduceOperation
                        // and any other type to addOperation.
                        jiajianOperationEntity.setType(0);
                        jiajianOperationEntity.setShopId(storeEntity.getShopId());
                        jiajianOperationEntity.setGoodsId(storeEntity.getId());
                        // The holder travels with the request so the result can update this row's
                        // number view.
                        jiajianOperationEntity.setObject(viewHolder);
                        jiajianOperationEntity.setStoreInfoEntity(storeEntity);
                        jiajianCommodity(jiajianOperationEntity);
                    } else {
                        reduceOperation(storeInfoEntity1, viewHolder);
                    }
                    break;
                case R.id.ivJia:
                    viewHolder = (ViewHolder) v.getTag(R.id.tag_first);
                    StoreInfoEntity storeEntity1 = (StoreInfoEntity) v.getTag(R.id.tag_second);
                    StoreInfoEntity storeInfoEntity = ShoppingCart.addShoppingCart(storeEntity1);
                    // Only a false result from inventoryHint, checked for one more unit, lets the
                    // add go ahead; otherwise the click ends here.
                    boolean state = ShoppingCart.inventoryHint(storeInfoEntity, "1");
                    if (state == false) {
                        boolean iLoginState1 = LocalSharedPreferences.getPreferenBoolean(context, "login_state");
                        if (iLoginState1) {
                            jiajianOperationEntity = new JiajianOperationEntity();
                            jiajianOperationEntity.setType(1);
                            jiajianOperationEntity.setShopId(storeEntity1.getShopId());
                            jiajianOperationEntity.setGoodsId(storeEntity1.getId());
                            jiajianOperationEntity.setNumber(1);
                            jiajianOperationEntity.setObject(viewHolder);
                            jiajianOperationEntity.setStoreInfoEntity(storeEntity1);
                            jiajianCommodity(jiajianOperationEntity);
                        } else {
                            addOperation(storeInfoEntity, viewHolder);
                        }
                    }
                    break;
                case R.id.rlItem:
                    // Parses the row position from the view's unkeyed tag, as the cover case does.
                    int position = Integer.parseInt(v.getTag().toString());
                    StoreInfoActivity.goStoreInfoActivity(BaseApplication.currentActivity, dataLists.get(position));
                    break;
            }
        }

    };

    /**
     * The lock covers only the network check, the dialog and starting the thread; the request
     * itself runs unlocked on the new thread.
     */
    private synchronized void jiajianCommodity(final JiajianOperationEntity jiajianOperationEntity) {
        // With no connection only a toast appears: no dialog is shown and the cart is left as it
        // was.
        if (!Utils.haveInternet()) {
            ToastUtils.show(R.string.comm_network_toast_tip);
            return;
        }
        vCustomLoadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking call made off the main thread; the result is stored on the same
                // operation entity so the handler gets request and response together.
                APIJsonResult<String> jsonResultEntity = ShoppingCart.addSubtractCommodity(jiajianOperationEntity.getType(), jiajianOperationEntity.getShopId(), jiajianOperationEntity.getGoodsId(),
                        jiajianOperationEntity.getNumber());
                jiajianOperationEntity.setJsonResultEntity(jsonResultEntity);
                Message msg = Message.obtain();
                msg.what = msgType_jiajianCommodity;
                msg.obj = jiajianOperationEntity;
                // Hands the finished operation to mHandler, so the UI changes run on the handler's
                // thread rather than this worker.
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the adapter must
     * be created on a thread with a looper, normally the main thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case msgType_jiajianCommodity:
                    // The dialog is hidden before anything else, on success and failure alike.
                    vCustomLoadingDialog.hide();
                    JiajianOperationEntity jiajianOperationEntity1 = (JiajianOperationEntity) msg.obj;
                    if (jiajianOperationEntity1 != null) {
                        // On success the cart entity is fetched again and the badge and row count
                        // change only now, so a failed request leaves the display unchanged.
                        if (jiajianOperationEntity1.getJsonResultEntity().isSuccess()) {
                            StoreInfoEntity storeInfoEntity;
                            ViewHolder viewHolder;
                            if (jiajianOperationEntity1.getType() == 0) {
                                storeInfoEntity = ShoppingCart
                                        .addShoppingCart(jiajianOperationEntity1
                                                .getStoreInfoEntity());
                                viewHolder = (ViewHolder) jiajianOperationEntity1
                                        .getObject();
                                /**
                                 * 更新商品数量
                                 */
                                reduceOperation(storeInfoEntity, viewHolder);

                            } else {
                                storeInfoEntity = ShoppingCart
                                        .addShoppingCart(jiajianOperationEntity1
                                                .getStoreInfoEntity());
                                viewHolder = (ViewHolder) jiajianOperationEntity1
                                        .getObject();
                                /**
                                 * 更新商品数量
                                 */
                                addOperation(storeInfoEntity, viewHolder);
                            }

                        } else {
                            // For these two codes the server's own message is shown; any other
                            // failure shows a generic string.
                            if (jiajianOperationEntity1.getJsonResultEntity()
                                    .getCode().equals("000005")) {
                                ToastUtils.show(jiajianOperationEntity1.getJsonResultEntity().getMessage());
                            } else if (jiajianOperationEntity1.getJsonResultEntity()
                                    .getCode().equals("000007")) {
                                ToastUtils.show(jiajianOperationEntity1.getJsonResultEntity().getMessage());
                            } else {
                                ToastUtils.show(R.string.shangchao_operation_fail_comm);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 添加
     *
     * @param storeEntity
     * @param viewHolder
     */
    private void addOperation(StoreInfoEntity storeEntity,
                              ViewHolder viewHolder) {

        // The badge text must be empty or an integer, since it is parsed; empty becomes 1 and a
        // number n becomes n+1, e.g. 4 becomes 5.
        if (tvCount != null) {
            if (StringUtils.isEmpty(tvCount.getText().toString())) {
                tvCount.setText("1");
                tvCount.setVisibility(View.VISIBLE);
            } else {
                tvCount.setText(String.valueOf(Integer.parseInt(tvCount.getText()
                        .toString()) + 1));
                tvCount.setVisibility(View.VISIBLE);
            }
            // The badge animates only when it exists; the row count below is updated either way.
            Utils.animScaleShopping(tvCount);
        }
        // Updates the row's count view for this goods through ShoppingCart.
        ShoppingCart.addNumberOperation(storeEntity, viewHolder.tvNumber, null);
    }

    /**
     * 减少
     *
     * @param storeEntity
     * @param viewHolder
     */

    private void reduceOperation(StoreInfoEntity storeEntity,
                                 ViewHolder viewHolder) {

        // An empty badge becomes "0" and is hidden. Otherwise it drops by the units that
        // subtractNumberOperation removes (the excess over stock, else one), e.g. "1" becomes "0"
        // and is hidden. A result below 1 is reset to "0", so the badge never shows a negative
        // number.
        int count = ShoppingCart.subtractCount(storeEntity);
        // The amount taken off the badge comes from ShoppingCart.subtractCount, read before the
        // cart is changed at the end of this method.
        if (tvCount != null) {
            if (StringUtils.isEmpty(tvCount.getText().toString())) {
                tvCount.setText("0");
                tvCount.setVisibility(View.GONE);
            } else {
                tvCount.setText(String.valueOf(Integer.parseInt(tvCount.getText()
                        .toString()) - count));
                if (Integer.parseInt(tvCount.getText().toString()) > 0) {
                    tvCount.setVisibility(View.VISIBLE);
                } else {
                    tvCount.setText("0");
                    tvCount.setVisibility(View.GONE);
                }
            }
            // The badge animates even when it has just been hidden.
            Utils.animScaleShopping(tvCount);
        }
        ShoppingCart.subtractNumberOperation(storeEntity, viewHolder.tvNumber, null);
    }

}
