/*
 * Lists store goods in a ListView and lets each row's plus and minus buttons change how many of
 * that item sit in the shopping cart. getView binds each StoreInfoEntity to a recycled row and
 * tags the buttons with the row's ViewHolder and item, so one shared click listener knows which
 * row it acts on. When the "login_state" preference is true, a click is sent to the server on a
 * worker thread through ShoppingCart.addSubtractCommodity, and mHandler applies the result
 * afterwards; otherwise the cart and counters change at once. Both paths rewrite the outside item
 * counter and price total, set through setTvNumber and setTvTotals, by parsing their current text.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.JiajianOperationEntity;
import com.prilalor.convenientlife.bean.StoreInfoEntity;
import com.prilalor.convenientlife.common.ShoppingCart;
import com.prilalor.convenientlife.ui.activity.StoreInfoActivity;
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
 * 商品数据,数据适配器
 */
public class ShaoChaoCommodityAdapter extends BaseAdapter {

    /**
     * Backing list, changed in place by replaceAll; getView and the image click both index into it
     * by position.
     */
    private List<StoreInfoEntity> mListData;
    private Context context;
    /**
     * Only the trimmed value "2" shows the ivPrice image in each row; the value is also passed to
     * ShoppingCart.inventoryHint on every plus click.
     */
    private String type;//商品类型
    private ListView listView;
    /**
     * Counter outside the list showing cart units; clicks and server results add to or subtract
     * from its parsed text, and it stays visible only while above zero. Every update to it is
     * skipped when it is null.
     */
    private TextView tvNumber;
    /**
     * Price total outside the list; updates parse its trimmed text as a double, add or subtract
     * the item price, and write the sum back through Utils.get2Double. An empty text on a plus
     * click starts the total at the item price.
     */
    private TextView tvTotals;
    /**
     * Holds the operation for the latest logged-in click, and each such click replaces it. The
     * worker thread keeps its own reference to the instance it was given, so a newer click does
     * not alter a request that is already running.
     */
    private JiajianOperationEntity jiajianOperationEntity;


    /**
     * The loading dialog is built with the same context, and outside touches do not cancel it, so
     * it stays up until the server result is handled.
     */
    public ShaoChaoCommodityAdapter(Context context, List<StoreInfoEntity> listData) {
        vCustomLoadingDialog = new VCustomLoadingListDialog(context);
        vCustomLoadingDialog.setCanceledOnTouchOutside(false);
        jiajianOperationEntity = new JiajianOperationEntity();

        this.mListData = listData;
        this.context = context;
    }

    public ListView getListView() {
        return listView;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public TextView getTvNumber() {
        return tvNumber;
    }

    public void setTvNumber(TextView tvNumber) {
        this.tvNumber = tvNumber;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public TextView getTvTotals() {
        return tvTotals;
    }

    public void setTvTotals(TextView tvTotals) {
        this.tvTotals = tvTotals;
    }

    /**
     * 更改listData数据集
     *
     * @param list
     */
    public void replaceAll(List<StoreInfoEntity> list) {
        // When the current list is null, nothing is replaced. The adapter does not notify
        // its views here, so the caller has to refresh them.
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

    @Override
    public int getCount() {
        return mListData != null ? mListData.size() : 0;
    }

    /**
     * Shown when a server request starts and hidden first thing when its result reaches mHandler,
     * whatever the outcome.
     */
    private VCustomLoadingListDialog vCustomLoadingDialog;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StoreInfoEntity storeEntity = mListData.get(position);

        ViewHolder viewHolder;
        // A new holder and row are made when there is no view to reuse or its tag is not a
        // ViewHolder; otherwise the holder kept in the tag saves the findViewById lookups.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adp_commodity_item, null);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            viewHolder.ivPrice = (ImageView) convertView.findViewById(R.id.ivPrice);
            viewHolder.ivShaoChaoIco = (ImageView) convertView.findViewById(R.id.ivShaoChaoIco);
            viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            viewHolder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.tvWeight = (TextView) convertView.findViewById(R.id.tvWeight);
            viewHolder.ivJian = (ImageView) convertView.findViewById(R.id.iv_jian);
            viewHolder.ivAdd = (ImageView) convertView.findViewById(R.id.iv_add);
            viewHolder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rlItem);
            viewHolder.tvNotStock = (TextView) convertView.findViewById(R.id.tvNotStock);
            viewHolder.vNumber = convertView.findViewById(R.id.llNumber);
            viewHolder.flShaoChaoIco = (FrameLayout) convertView.findViewById(R.id.flShaoChaoIco);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvName.setText(storeEntity.getGoodsName());
        viewHolder.tvPrice.setText("¥" + String.valueOf(storeEntity.getGoodsOutPrice()));
        // Clearing the image first keeps a recycled row from showing the previous item's picture
        // while the new one loads; the URL is APIUtils.imgPrefix followed by the item's image
        // path.
        viewHolder.ivShaoChaoIco.setImageDrawable(null);
        ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + storeEntity.getGoodsImgPath(), viewHolder.ivShaoChaoIco, Utils.getDisplayImageOptions(0));
        viewHolder.tvWeight.setText(storeEntity.getStandard());
        if (type != null && type.trim().equals("2")) {
            viewHolder.ivPrice.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivPrice.setVisibility(View.GONE);
        }
        // Zero or negative inventory shows the out-of-stock label and hides the whole quantity
        // control, so the plus and minus buttons cannot be reached for that row.
        if (storeEntity.getGoodsInventory() <= 0) {
            viewHolder.tvNotStock.setVisibility(View.VISIBLE);
            viewHolder.vNumber.setVisibility(View.GONE);
        } else {
            viewHolder.tvNotStock.setVisibility(View.GONE);
            viewHolder.vNumber.setVisibility(View.VISIBLE);
        }
        // The count comes from the cart's entry for this item, not from the list item, so rows
        // show what is in the cart after scrolling or a data refresh; a count of zero hides both
        // the number and the minus button.
        StoreInfoEntity storeInfoEntity = ShoppingCart.getShoppingCartStoreInfo(storeEntity);
        if (storeInfoEntity.getNumber() > 0) {
            viewHolder.tvNumber.setText(String.valueOf(storeInfoEntity.getNumber()));
            viewHolder.tvNumber.setVisibility(View.VISIBLE);
            viewHolder.ivJian.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivJian.setVisibility(View.GONE);
            viewHolder.tvNumber.setVisibility(View.GONE);
        }

        // Tags and listeners are set again on every bind because recycled rows are reused for
        // other items; tag_first carries the holder and tag_second the item, and onClick reads
        // both back.
        viewHolder.ivJian.setTag(R.id.tag_first, viewHolder);
        viewHolder.ivJian.setTag(R.id.tag_second, storeEntity);
        viewHolder.ivJian.setOnClickListener(mOnClickListener);
        viewHolder.ivAdd.setTag(R.id.tag_first, viewHolder);
        viewHolder.ivAdd.setTag(R.id.tag_second, storeEntity);
        viewHolder.ivAdd.setOnClickListener(mOnClickListener);
        // The image frame carries the position as its tag, which onClick parses to open that
        // item's detail screen.
        viewHolder.flShaoChaoIco.setTag(position);
        viewHolder.flShaoChaoIco.setOnClickListener(mOnClickListener);
        return convertView;
    }

    /**
     * Caches the row's child views; the click and result code also use its tvNumber and ivJian to
     * update the row's own count and minus button.
     */
    class ViewHolder {
        private ImageView ivAdd;
        private ImageView ivPrice;
        private ImageView ivShaoChaoIco;
        private TextView tvName;
        private FrameLayout flShaoChaoIco;
        private TextView tvPrice;
        private ImageView ivJian;
        private TextView tvNumber;
        private TextView tvWeight;
        private TextView tvNotStock;
        private RelativeLayout rlItem;
        private View vNumber;
        private View view;

    }

    /**
     * The only message type mHandler handles; jiajianCommodity sends it once the server call
     * returns.
     */
    private static final int msgType_jiajianCommodity = 0;

    /**
     * 加减商品操作
     */
    private synchronized void jiajianCommodity(final JiajianOperationEntity jiajianOperationEntity) {

        // Without a connection only a toast is shown and the cart is not changed. The synchronized
        // lock covers just this check, showing the dialog and starting the thread; the server call
        // itself runs on the new thread after the method returns.
        if (!Utils.haveInternet()) {
            ToastUtils.show(R.string.comm_network_toast_tip);
        } else {
            vCustomLoadingDialog.show();
            new Thread(new Runnable() {
                public void run() {
                    // The request sends the operation type (0 to subtract, 1 to add), the shop id,
                    // the goods id and the unit count.
                    APIJsonResult<String> jsonResultEntity = ShoppingCart.addSubtractCommodity(jiajianOperationEntity.getType(), jiajianOperationEntity.getShopId(), jiajianOperationEntity.getGoodsId(), jiajianOperationEntity.getNumber());
                    // The result travels back on the same entity together with the counter view,
                    // row holder and item stored at click time, so the handler needs nothing else
                    // to update the screen.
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
     * Created without a Looper argument, so it runs on the looper of the thread that builds the
     * adapter; the view updates below need that to be the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgType_jiajianCommodity: //加减商品
                    // The dialog is hidden before the result is checked, so a null result only
                    // ends the wait and changes nothing else.
                    vCustomLoadingDialog.hide();
                    JiajianOperationEntity jiajianOperationEntity = (JiajianOperationEntity) msg.obj;
                    if (jiajianOperationEntity.getJsonResultEntity() != null) {
                        if (jiajianOperationEntity.getJsonResultEntity().isSuccess()) {
                            // On success the item goes through ShoppingCart.addShoppingCart, and
                            // the cart entry it returns supplies the price and count used below;
                            // the holder stored at click time tells which row to update.
                            StoreInfoEntity storeInfoEntity = ShoppingCart.addShoppingCart(jiajianOperationEntity.getStoreInfoEntity());
                            ViewHolder viewHolder = (ViewHolder) jiajianOperationEntity.getObject();
                            // Type 0 is set only by the minus click and 1 only by the plus click.
                            if (jiajianOperationEntity.getType() == 0) { //减少
                                // The counter and the total drop by the units that
                                // subtractNumberOperation removes.
                                int count = ShoppingCart.subtractCount(storeInfoEntity);
                                if (jiajianOperationEntity.getTvNumber() != null) {
                                    // An empty counter text is treated as nothing in the cart: it
                                    // is reset to "0" and hidden, and the total is left alone.
                                    if (StringUtils.isEmpty(jiajianOperationEntity.getTvNumber().getText().toString())) {
                                        jiajianOperationEntity.getTvNumber().setText("0");
                                        jiajianOperationEntity.getTvNumber().setVisibility(View.GONE);
                                    } else {
                                        jiajianOperationEntity.getTvNumber().setText(String.valueOf(Integer.parseInt(jiajianOperationEntity.getTvNumber().getText().toString()) - count));
                                        // The new total is the shown total minus the unit price
                                        // times count, passed through Utils.get2Double. For
                                        // example, "12.5" with a price of 3.2 gives 9.3. This parse
                                        // expects tvTotals to hold a number.
                                        tvTotals.setText(String.valueOf(Utils.get2Double(Double.valueOf(tvTotals.getText().toString().trim()) - storeInfoEntity.getGoodsOutPrice() * count)));
                                        // A result at or below zero is shown as "0" and hidden.
                                        // For example, counter "3" with count 1 becomes "2" and
                                        // stays visible, while "1" with count 2 gives -1 and is
                                        // reset to "0".
                                        if (Integer.parseInt(jiajianOperationEntity.getTvNumber().getText().toString()) > 0) {
                                            jiajianOperationEntity.getTvNumber().setVisibility(View.VISIBLE);
                                        } else {
                                            jiajianOperationEntity.getTvNumber().setText("0");
                                            jiajianOperationEntity.getTvNumber().setVisibility(View.GONE);
                                        }
                                    }
                                    Utils.animScaleShopping(jiajianOperationEntity.getTvNumber());
                                }
                                // Updates the row's own number and minus button through the cart
                                // after the outside counter, whether or not that counter was set.
                                ShoppingCart.subtractNumberOperation(storeInfoEntity, viewHolder.tvNumber, viewHolder.ivJian);

                            } else {  //增加
                                if (jiajianOperationEntity.getTvNumber() != null) {
                                    if (StringUtils.isEmpty(jiajianOperationEntity.getTvNumber().getText().toString())) {
                                        jiajianOperationEntity.getTvNumber().setText("1");
                                        jiajianOperationEntity.getTvNumber().setVisibility(View.VISIBLE);
                                    } else {
                                        // Parses the adapter's tvNumber text, the same view the
                                        // click stored on the entity, and adds one, because a plus
                                        // request always asks for a single unit.
                                        jiajianOperationEntity.getTvNumber().setText(String.valueOf(Integer.parseInt(tvNumber.getText().toString()) + 1));
                                        jiajianOperationEntity.getTvNumber().setVisibility(View.VISIBLE);
                                    }
                                    Utils.animScaleShopping(jiajianOperationEntity.getTvNumber());
                                    // Like the counter, the total is updated only when the outside
                                    // counter exists; an empty total starts at the item price,
                                    // otherwise the price is added, so "12.5" plus 3.2 gives 15.7
                                    // before Utils.get2Double.
                                    if (StringUtils.isEmpty(tvTotals.getText().toString())) {
                                        tvTotals.setText(String.valueOf(Utils.get2Double(storeInfoEntity.getGoodsOutPrice())));
                                    } else {
                                        tvTotals.setText(String.valueOf(Utils.get2Double(Double.valueOf(tvTotals.getText().toString().trim()) + storeInfoEntity.getGoodsOutPrice())));
                                    }
                                }
                                // Updates the row's own number and minus button after the outside
                                // views, whether or not the counter was set.
                                ShoppingCart.addNumberOperation(storeInfoEntity, viewHolder.tvNumber, viewHolder.ivJian);
                            }

                        } else {
                            // A failed result shows the server's own message for codes "000005"
                            // and "000007" and a generic failure string for any other code; the
                            // cart and counters stay as they were.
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
        }
    };


    /**
     * 点击事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            StoreInfoEntity storeInfoEntity;
            // Dispatches on the clicked view's id; the same listener serves the minus, plus and
            // image views of every row.
            switch (view.getId()) {
                //减号
                case R.id.iv_jian:
                    StoreInfoEntity storeEntity = (StoreInfoEntity) view.getTag(R.id.tag_second);
                    ViewHolder viewHolder = (ViewHolder) view.getTag(R.id.tag_first);
                    // addShoppingCart returns the cart entry for the item, whose count and
                    // inventory decide how many units to remove.
                    storeInfoEntity = ShoppingCart.addShoppingCart(storeEntity);
                    if (LocalSharedPreferences.getPreferenBoolean(context, "login_state")) {
                        jiajianOperationEntity = new JiajianOperationEntity();
                        // When the cart holds more than the stock, the request removes the excess
                        // in one step; otherwise it removes one unit. For example, a count of 5
                        // with inventory 3 asks to remove 2, while 2 with inventory 3 asks to
                        // remove 1.
                        if (storeInfoEntity.getNumber() > storeInfoEntity.getGoodsInventory()) {
                            jiajianOperationEntity.setNumber(storeInfoEntity.getNumber() - storeInfoEntity.getGoodsInventory());
                        } else {
                            jiajianOperationEntity.setNumber(1);
                        }
                        jiajianOperationEntity.setType(0);
                        jiajianOperationEntity.setShopId(storeEntity.getShopId());
                        jiajianOperationEntity.setGoodsId(storeEntity.getId());
                        // The outside counter and the row holder ride along on the entity so the
                        // handler can update them when the server answers.
                        jiajianOperationEntity.setTvNumber(tvNumber);
                        jiajianOperationEntity.setObject(viewHolder);
                        jiajianOperationEntity.setStoreInfoEntity(storeEntity);
                        jiajianCommodity(jiajianOperationEntity);
                    } else {
                        // Without login the same counter and total arithmetic runs at once, with
                        // ShoppingCart.subtractCount giving how many units leave.
                        if (tvNumber != null) {
                            if (StringUtils.isEmpty(tvNumber.getText().toString())) {
                                tvNumber.setText("0");
                                tvNumber.setVisibility(View.GONE);
                            } else {
                                int count = ShoppingCart.subtractCount(storeInfoEntity);
                                tvNumber.setText(String.valueOf(Integer.parseInt(tvNumber.getText().toString()) - count));
                                tvTotals.setText(String.valueOf(Utils.get2Double(Double.valueOf(tvTotals.getText().toString().trim()) - storeInfoEntity.getGoodsOutPrice() * count)));
                                if (Integer.parseInt(tvNumber.getText().toString()) > 0) {
                                    tvNumber.setVisibility(View.VISIBLE);
                                } else {
                                    tvNumber.setText("0");
                                    tvNumber.setVisibility(View.GONE);
                                }
                            }
                            Utils.animScaleShopping(tvNumber);
                        }
                        ShoppingCart.subtractNumberOperation(storeInfoEntity, viewHolder.tvNumber, viewHolder.ivJian);
                    }
                    // The first cart change, minus or plus, stores the current time in
                    // milliseconds under "goods_searching_duration" when the stored string is
                    // empty; later changes keep that first value.
                    if (LocalSharedPreferences.getPreferenStr(context, "goods_searching_duration").equals("")) {
                        LocalSharedPreferences.setPreferenStr(context, "goods_searching_duration", String.valueOf(System.currentTimeMillis()));
                    }

                    break;
                //加号
                case R.id.iv_add:
                    viewHolder = (ViewHolder) view.getTag(R.id.tag_first);
                    storeEntity = (StoreInfoEntity) view.getTag(R.id.tag_second);
                    storeInfoEntity = ShoppingCart.addShoppingCart(storeEntity);
                    // ShoppingCart.inventoryHint decides from the cart entry and the type whether
                    // the limit is reached; when it returns true the click does nothing further
                    // here, so no request, counter change or timestamp.
                    boolean isMaximum = ShoppingCart.inventoryHint(storeInfoEntity, type);
                    if (!isMaximum) {
                        if (LocalSharedPreferences.getPreferenBoolean(context, "login_state")) {
                            jiajianOperationEntity = new JiajianOperationEntity();
                            jiajianOperationEntity.setType(1);
                            jiajianOperationEntity.setShopId(storeEntity.getShopId());
                            jiajianOperationEntity.setGoodsId(storeEntity.getId());
                            // A plus click always asks for one unit, so the counters rise by one
                            // on success.
                            jiajianOperationEntity.setNumber(1);
                            jiajianOperationEntity.setTvNumber(tvNumber);
                            jiajianOperationEntity.setObject(viewHolder);
                            jiajianOperationEntity.setStoreInfoEntity(storeEntity);
                            jiajianCommodity(jiajianOperationEntity);
                        } else {
                            // Logged-out path mirroring the handler's add branch: the counter
                            // starts at "1" when empty or goes up by one, and the total starts at
                            // or adds the item price.
                            if (tvNumber != null) {
                                if (StringUtils.isEmpty(tvNumber.getText().toString())) {
                                    tvNumber.setText("1");
                                    tvNumber.setVisibility(View.VISIBLE);
                                } else {
                                    tvNumber.setText(String.valueOf(Integer.parseInt(tvNumber.getText().toString()) + 1));
                                    tvNumber.setVisibility(View.VISIBLE);
                                }
                                if (StringUtils.isEmpty(tvTotals.getText().toString())) {
                                    tvTotals.setText(String.valueOf(Utils.get2Double(storeInfoEntity.getGoodsOutPrice())));
                                } else {
                                    tvTotals.setText(String.valueOf(Utils.get2Double(Double.valueOf(tvTotals.getText().toString().trim()) + storeInfoEntity.getGoodsOutPrice())));
                                }
                                Utils.animScaleShopping(tvNumber);
                            }
                            ShoppingCart.addNumberOperation(storeInfoEntity, viewHolder.tvNumber, viewHolder.ivJian);
                        }
                        if (LocalSharedPreferences.getPreferenStr(context, "goods_searching_duration").equals("")) {
                            LocalSharedPreferences.setPreferenStr(context, "goods_searching_duration", String.valueOf(System.currentTimeMillis()));
                        }
                    }
                    break;

                case R.id.flShaoChaoIco:
                    // The tag set in getView is an Integer position, read back through its text
                    // and used to pick the item from the current list.
                    int position = Integer.parseInt(view.getTag().toString());
                    // The context is cast to Activity, so this click works only when the adapter
                    // was built with an Activity context.
                    StoreInfoActivity.goStoreInfoActivity((Activity) context, mListData.get(position));
                    break;
                default:
                    break;
            }
        }
    };
}
