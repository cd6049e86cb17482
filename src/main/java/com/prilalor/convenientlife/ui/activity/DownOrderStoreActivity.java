/*
 * Runs the supermarket checkout screen for cart items and shop details passed in by intent.
 * initView works out the goods total. loadData then fetches the nearest address and the coupon
 * options on a background thread and hands the outcome to mHandler, which fills in the delivery
 * fee, coupon, address and delivery time slots. The user can change the address, remark and coupon
 * through child screens that report back in onActivityResult. Submitting calls downOrder; on
 * success selectPay and orderPay get a charge and open the payment screen, and most payment
 * outcomes end on the order list. The shared fields amount, couponPrice and distributionAmount
 * feed geTotal, which both the displayed totals and the submitted amount use.
 */
package com.prilalor.convenientlife.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prilalor.R;
import com.prilalor.convenientlife.bean.CouponEntity;
import com.prilalor.convenientlife.bean.ShangAddressEntity;
import com.prilalor.convenientlife.bean.ShopInfoEntity;
import com.prilalor.convenientlife.bean.StoreInfoEntity;
import com.prilalor.convenientlife.bean.StoreOrderDetailEntity;
import com.prilalor.convenientlife.common.GlobalVariable;
import com.prilalor.convenientlife.common.ShoppingCart;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.widget.OrderStoreStatement;
import com.prilalor.convenientlife.ui.widget.address.AddressUtils;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.LogUtils;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.SendTimeViewDialog;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.prilalor.lib.views.TitleFourView;
import com.prilalor.lib.views.VActionSheet;
import com.prilalor.lib.views.VCustomDialog;
import com.prilalor.lib.views.VCustomLoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.beacon.event.UserAction;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/*
* 超市下单
* */
public class DownOrderStoreActivity extends BaseActivity {
    /**
     * 下单 未支付
     */
    private APIJsonResult<String> downOrderJsonResultEntity;
    /**
     * 支付
     */
    private APIJsonResult<String> payJsonResultEntity;
    /**
     * Log TAG
     */
    private final String Tag = "======== DownOrderStoreActivity ========";
    /**
     * 下单
     */
    private final int msg_type_downorder = 1;
    /**
     * 数据翻新
     */
    private final int msg_type_ref_success = 2;
    /**
     * 数据获取失败
     */
    private final int msg_type_ref_error = 3;
    /**
     * 备注--跳转标识
     */
    private final int requestCode_Remark = 1;
    /**
     * 选择支付方式--跳转标识
     */
    private final int requestCode_Pay = 2;
    /**
     * 选择优惠券--跳转标识
     */
    private final int requestCode_Coupon = 3;
    /**
     * 选择地址--跳转标识
     */
    private final int requestCode_Address = 4;
    /**
     * 送达时间(月)日期集合
     */
    private List<String> month;
    /**
     * 送达时间(月)日期集合
     */
    private List<String> monthSum;

    /**
     * 自定义--送达时间选择 对话框
     */
    private SendTimeViewDialog customPickerViewDialogTime;

    /**
     * 超市订单结算
     */
    private OrderStoreStatement orderStoreStatement;
    /**
     * 优惠券价格
     */
    private int couponPrice = 0;
    /**
     * 优惠券Id
     */
    private int couponId = 0;
    /**
     * 是否是当前可下单的送达时间
     */
    private boolean isTime = true;
    /**
     * 地址类型
     */
    private int addressType = 0;
    /**
     * 下单总额
     */
    private double amount;

    /**
     * 优惠券标识
     */
    private int couponFlag;
    /**
     * 配置数量
     */
    private int couponConfigCountg;

    /**
     * 当前下单订单Id
     */
    private long orderId;
    /**
     * 下单送货费用
     */
    private double distributionAmount = 0;
    /**
     * 超市信息
     */
    private ShopInfoEntity shopInfoEntity;
    /**
     * 当前默认的有效地址
     */
    private ShangAddressEntity addressEntity;
    /**
     * 购物车购买商品数据
     */
    private List<StoreInfoEntity> shopingCartList;
    /**
     * 选择优惠券 -- 相关数据
     */
    private View llCoupon;
    /**
     * Shown in place of the address card when there is no address and either loadData reported
     * addressType 2 or the address screen returned addressType 1.
     */
    private LinearLayout llAddressOut;
    /**
     * Free-delivery row. initView hides it, and mHandler shows it only once distributionAmount is
     * non-zero, that is, once the shop's free-delivery rule has been applied.
     */
    private LinearLayout llFreeAmount;
    /**
     * 配送时间
     */
    private LinearLayout llTime;
    /**
     * 订单备注
     */
    private LinearLayout llRemark;
    /**
     * 订单提交 --按钮 -- 支付
     */
    private TextView tvPay;
    /**
     * 用户订单备注内容
     */
    private TextView tvRemark;
    /**
     * 配送费用
     */
    private TextView tvDistributionAmount, tvAddressSelectTip;
    /**
     * :订单总额
     */
    private TextView tvTotal;
    /**
     * Fields of the single-product row, filled only when the cart holds exactly one item.
     */
    private TextView tvOrderName, tvOrderSpec, tvOrderNum, tvOrderEach;
    /**
     * tvCoupon and tvCouponTwo both show the deduction as "- ¥ n". tvCouponTwo also shows the
     * no-coupon and not-chosen texts and changes colour. tvSumPrice shows the goods total before
     * fee and coupon.
     */
    private TextView tvAddressOne, tvAddressTwo, tvCoupon, tvCouponTwo, tvSumPrice, tvFreeAmount;
    /**
     * Product image for the single-item case, loaded from APIUtils.imgPrefix plus the goods image
     * path.
     */
    private ImageView ivOrder;
    /**
     * Container for the one-item layout, shown instead of orderStoreStatement when the cart size
     * is 1.
     */
    private RelativeLayout rlOneOrder;
    /**
     * 添加地址提示
     */
    private TextView tvAddressAdd;
    /**
     * tvAmount:共计总额
     */
    private TextView tvAmount;
    /**
     * tvSendDescription：配送时间描述 tvRemark：留言内容
     */
    private TextView tvSendDescription;
    /**
     * 选择地址--包含地址部分View
     */
    private LinearLayout llAddress;
    /**
     * Address card holding the two address text lines; it is made visible only when addressEntity
     * is non-null.
     */
    private View llAddressTwo;
    /**
     * 加载等待对话框
     */
    private LoadingLinearLayout llLoading;
    /**
     * 加载出错后--提示部分
     */
    private TipInfoLinearLayout tipInfoLinearLayout;
    /**
     * Cached in onCreate before initView runs; the handlers and listeners use it for strings and
     * colours.
     */
    private Resources res;
    /**
     * 自定义loading 等待对话框 -- 下单
     */
    private VCustomLoadingDialog mVCustomLoadingDialog;
    /**
     * Payment wait dialog, created anew each time a channel is picked in selectPay. It is hidden
     * either by mPayHandler when getting the charge fails or by onActivityResult when the payment
     * screen returns.
     */
    private VCustomLoadingDialog vPayCustomLoadingDialog;
    /**
     * 进入页面的时间
     */
    private long timeMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 记录进入页面的时间
         */
        timeMillis = System.currentTimeMillis();
        // Cached before initView, because later UI code reads strings and colours through res.
        this.res = getResources();
        // Both extras are required: initView reads the list's size right away, and loadData and
        // the handlers read the shop's location, fees and hours.
        shopingCartList = (List<StoreInfoEntity>) getIntent().getSerializableExtra("storeInfoEntityList");
        shopInfoEntity = (ShopInfoEntity) getIntent().getSerializableExtra("shopInfoEntity");

        setContentView(R.layout.act_down_order_store);
        // initView must run before loadData, because it computes amount, and the coupon request
        // sends that value.
        initView();
        loadData();
    }

    /**
     * Without a network connection it shows the tip view instead of loading. Otherwise it runs the
     * address request and then the coupon request one after the other on a new thread, and it
     * reports the outcome to mHandler as msg_type_ref_success or msg_type_ref_error.
     */
    private void loadData() {   //下单页面数据
        if (!Utils.haveInternet()) {
            llLoading.hide();
            tipInfoLinearLayout.show();
            // Gets mOnClickListener, whose bt_tip_refresh case calls loadData again, so the user
            // can retry.
            Utils.initNetWorkTipInfo(tipInfoLinearLayout, mOnClickListener);
        } else {
            llLoading.show();
            // Both requests run off the main thread; their results reach the views only through
            // mHandler, which runs the view updates.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //获取当前收货地址
                    JsonObject jsonObjectThree = new JsonObject();
                    // The request pairs the customer's current location from AddressUtils with the
                    // shop's coordinates and delivery scope.
                    jsonObjectThree.addProperty("customerLng", AddressUtils.getLocation().getLng());
                    jsonObjectThree.addProperty("customerLat", AddressUtils.getLocation().getLat());
                    jsonObjectThree.addProperty("shopLng", shopInfoEntity.getLongitude());
                    jsonObjectThree.addProperty("shopLat", shopInfoEntity.getLatitude());
                    jsonObjectThree.addProperty("scope", shopInfoEntity.getScope());
                    Call<APIJsonResult<ShangAddressEntity>> callThree = APIHelper.getInstance().queryClosestAddress(jsonObjectThree);
                    APIUtils<ShangAddressEntity> apiUtilsThree = new APIUtils<ShangAddressEntity>();
                    APIJsonResult<ShangAddressEntity> apiJsonResultTwo = apiUtilsThree.executeBody(callThree);
                    // setKey gives the type and JSON key that getDatas reads, so the address
                    // entity is taken from the CustomerAddressNew field.
                    apiJsonResultTwo.setKey(new TypeToken<ShangAddressEntity>() {
                    }.getType(), "CustomerAddressNew");
                    // The coupon request is made only when the address lookup succeeds; otherwise
                    // the thread falls through to msg_type_ref_error. A successful lookup can
                    // still leave addressEntity null, and mHandler then falls back on addressType.
                    if (apiJsonResultTwo != null && apiJsonResultTwo.isSuccess()) {
                        addressEntity = apiJsonResultTwo.getDatas();
                        addressType = apiJsonResultTwo.getDatasInt("addressFlag");
                        //查询最新优惠券数据
                        JsonObject jsonObjecttwo = new JsonObject();
                        // amount here is the goods-only total from initView, before the delivery
                        // fee and any coupon.
                        jsonObjecttwo.addProperty("amount", amount);
                        jsonObjecttwo.addProperty("shopType", shopInfoEntity.getShopType());
                        Call<APIJsonResult<List<CouponEntity>>> callTwo = APIHelper.getInstance().generateOrderSelectCoupon(jsonObjecttwo);
                        APIUtils<List<CouponEntity>> apiUtilsTwo = new APIUtils<List<CouponEntity>>();
                        APIJsonResult<List<CouponEntity>> apiJsonResult = apiUtilsTwo.executeBody(callTwo);
                        apiJsonResult.setKey(new TypeToken<List<CouponEntity>>() {
                        }.getType(), "couponList");
                        // The flag and the configured count are read only from a successful reply;
                        // on failure couponFlag keeps its earlier value.
                        if (apiJsonResult.isSuccess()) {
                            //优惠券标识
                            couponFlag = apiJsonResult.getDatasInt("flag");
                            //优惠券配置数量
                            couponConfigCountg = apiJsonResult.getDatasInt("configCount");
                        }
                        if (apiJsonResult != null && apiJsonResult.isSuccess()) {
                            //有优惠券时默认选中第一张
                            if (couponFlag == 1) {
                                List<CouponEntity> couponEntitys = apiJsonResult.getDatas();
                                int size = couponEntitys.size();
                                if (size > 0) {
                                    CouponEntity couponEntity = couponEntitys.get(0);
                                    if (couponEntity.getType() == 1) {
                                        couponPrice = couponEntity.getAmount();
                                        couponId = couponEntity.getId();
                                    }
                                }
                            }
                            // The return stops the thread from also sending the error message
                            // below.
                            mHandler.sendEmptyMessage(msg_type_ref_success);
                            return;
                        }
                    }
                    // Reached when either request fails, so the tip view with its refresh button
                    // replaces the loading view.
                    mHandler.sendEmptyMessage(msg_type_ref_error);
                }
            }).start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 隐藏输入法
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN, if the focused view is an EditText and the touch falls outside it, the
        // soft keyboard is hidden before normal dispatch. Other actions go to the window first and
        // reach onTouchEvent only if the window does not consume them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here because isShouldHideInput returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Compares the touch point with the view's bounds in window coordinates. For an EditText at
     * (20,100) sized 300x50, a touch at (200,120) is inside and returns false, while a touch at
     * (200,200) returns true. Any focused view that is not an EditText, and a null view, return
     * false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on the edge counts as outside and
            // hides the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Binds the views and fills the goods section from shopingCartList, which also builds amount.
     * It registers the click listeners for time, remark, pay and address. The coupon row gets its
     * listener later in mHandler, and only when coupons are offered.
     */
    private void initView() {
        TitleFourView titleFourView = (TitleFourView) findViewById(R.id.title_four);
        titleFourView.setmOnClickListener(mOnClickListener);
        llTime = (LinearLayout) findViewById(R.id.llTime);
        llRemark = (LinearLayout) findViewById(R.id.llRemark);
        llAddress = (LinearLayout) findViewById(R.id.llAddress);
        tvSendDescription = (TextView) findViewById(R.id.tvSendDescription);
        // Tag 0 means no user value yet; the remark tag becomes 1 once the user enters text, and
        // the click handler parses it to decide whether the shown text is a real remark.
        tvSendDescription.setTag(0);
        tvRemark = (TextView) findViewById(R.id.tvRemark);
        tvRemark.setTag(0);
        tvAmount = (TextView) findViewById(R.id.tvAmount);
        tvPay = (TextView) findViewById(R.id.tvPay);
        llCoupon = findViewById(R.id.llCoupon);

        tvCoupon = (TextView) findViewById(R.id.tv_coupon);
        tvCouponTwo = (TextView) findViewById(R.id.tvCoupon);
        tvSumPrice = (TextView) findViewById(R.id.tv_sum_price);
        tvTotal = (TextView) findViewById(R.id.tvTotal);

        findViewById(R.id.llAddress).setOnClickListener(mOnClickListener);
        llLoading = (LoadingLinearLayout) findViewById(R.id.llLoading);
        tipInfoLinearLayout = (TipInfoLinearLayout) findViewById(R.id.tipInfoLinearLayout);

        tvDistributionAmount = (TextView) findViewById(R.id.tvDistributionAmount);
        tvAddressAdd = (TextView) findViewById(R.id.tvAddressAdd);

        llFreeAmount = (LinearLayout) findViewById(R.id.llFreeAmount);
        llAddressOut = (LinearLayout) findViewById(R.id.llAddressOut);
        // Hidden until mHandler finds that the free-delivery rule applies.
        llFreeAmount.setVisibility(View.GONE);
        tvFreeAmount = (TextView) findViewById(R.id.tvFreeAmount);

        llAddressTwo = findViewById(R.id.llAddressTwo);
        tvAddressOne = (TextView) findViewById(R.id.tvAddressOne);
        tvAddressTwo = (TextView) findViewById(R.id.tvAddressTwo);
        tvAddressSelectTip = (TextView) findViewById(R.id.tvAddressSelectTip);

        rlOneOrder = (RelativeLayout) findViewById(R.id.rl_one_order);
        ivOrder = (ImageView) findViewById(R.id.iv_order);
        tvOrderName = (TextView) findViewById(R.id.tv_order_name);
        tvOrderSpec = (TextView) findViewById(R.id.tv_order_spec);
        tvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        tvOrderEach = (TextView) findViewById(R.id.tv_order_each);

        orderStoreStatement = (OrderStoreStatement) findViewById(R.id.orderStoreStatement);

        Utils.materialRippleaddress(this, llAddress);
        Utils.materialRippleGray(this, llTime);
        Utils.materialRippleBlue(this, tvPay);

        List<StoreOrderDetailEntity> storeOrderDetailEntitys = new ArrayList<StoreOrderDetailEntity>();
        int len = shopingCartList.size();
        // One item uses the compact row; two or more use the orderStoreStatement list.
        if (len == 1) {
            rlOneOrder.setVisibility(View.VISIBLE);
            orderStoreStatement.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + shopingCartList.get(0).getGoodsImgPath(), ivOrder, Utils.getDisplayImageOptions(0));
            tvOrderName.setText(shopingCartList.get(0).getGoodsName());
            tvOrderNum.setText("x" + shopingCartList.get(0).getNumber());
            tvOrderSpec.setText(shopingCartList.get(0).getStandard());
            tvOrderEach.setText("¥ " + shopingCartList.get(0).getGoodsOutPrice());
            // Each line adds number times goodsOutPrice to amount through Utils.mul and Utils.add,
            // and the sum passes through Utils.get2Double. For example, 2 × 3.50 gives amount 7.0.
            amount = Utils.get2Double(Utils.add(Utils.mul(shopingCartList.get(0).getNumber(), shopingCartList.get(0).getGoodsOutPrice()), amount));

        } else {
            for (int i = 0; i < len; i++) {
                StoreOrderDetailEntity storeOrderDetailEntity = new StoreOrderDetailEntity();
                storeOrderDetailEntity.setAttachmentPath(shopingCartList.get(i).getGoodsImgPath());
                storeOrderDetailEntity.setName(shopingCartList.get(i).getGoodsName());
                storeOrderDetailEntity.setNumber(shopingCartList.get(i).getNumber());
                storeOrderDetailEntity.setCostPrice(shopingCartList.get(i).getGoodsOutPrice());
                storeOrderDetailEntity.setCostTotal(Utils.mul(shopingCartList.get(i).getNumber(), shopingCartList.get(i).getGoodsOutPrice()));
                storeOrderDetailEntity.setStandard(shopingCartList.get(i).getStandard());
                // Accumulates across items: 2 × 3.50 and then 1 × 4.20 leave amount at 11.2.
                amount = Utils.get2Double(Utils.add(Utils.mul(shopingCartList.get(i).getNumber(), shopingCartList.get(i).getGoodsOutPrice()), amount));
                storeOrderDetailEntitys.add(storeOrderDetailEntity);
            }
            // Each detail entry carries costTotal = number × price, computed the same way as the
            // amount sum.
            orderStoreStatement.loadData(storeOrderDetailEntitys);
            orderStoreStatement.setVisibility(View.VISIBLE);
            rlOneOrder.setVisibility(View.GONE);
        }

        llTime.setOnClickListener(mOnClickListener);
        llRemark.setOnClickListener(mOnClickListener);
        tvPay.setOnClickListener(mOnClickListener);

        // Only the goods total is known here; tvTotal and tvAmount are set by mHandler once the
        // fee and coupon are known.
        tvSumPrice.setText("¥ " + amount);
    }

    /**
     * Activity Result 数据处理
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The branches combine isSuccess with a single &, which evaluates both sides but gives the
        // same result as &&.
        boolean isSuccess = (resultCode == RESULT_OK);
        if (isSuccess & requestCode == requestCode_Remark) {
            String remark = intent.getStringExtra("remark");
            // An empty remark resets the tag to 0 and shows the placeholder text, so the next
            // submit sends an empty remark.
            if (StringUtils.isEmpty(remark)) {
                tvRemark.setTag(0);
                tvRemark.setText(R.string.tip_remark_no_data);
            } else {
                tvRemark.setTag(1);
                tvRemark.setText(remark);
            }
        } else if (requestCode == requestCode_Pay) {   //服务器建立订单成功后去拉取支付
            // Hides the dialog shown in selectPay, whatever the payment screen returns.
            vPayCustomLoadingDialog.hide();
            if (resultCode == RESULT_OK) {
                // The order id is passed on only on success, but every outcome, including an
                // unknown one, opens the order list.
                String result = intent.getExtras().getString("pay_result");
                String errorMsg = intent.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = intent.getExtras().getString("extra_msg"); // 错误信息
                Intent intent1 = new Intent(DownOrderStoreActivity.this, OrderManagementActivity.class);
                intent1.putExtra("type", 0);
                // Results are compared ignoring case, and a value that matches none of them shows
                // no toast.
                if ("success".equalsIgnoreCase(result)) {
                    intent1.putExtra("orderId", orderId);
                    ToastUtils.show(R.string.order_pay_success_tip);
                } else if ("fail".equalsIgnoreCase(result)) {
                    ToastUtils.show(R.string.order_pay_fail_tip);
                } else if ("cancel".equalsIgnoreCase(result)) {
                    ToastUtils.showLong(R.string.order_pay_cancel_tip);
                } else if ("invalid".equalsIgnoreCase(result)) {
                    ToastUtils.show(R.string.order_pay_invalid_tip);
                }
                startActivity(intent1);
            }
        } else if (isSuccess & requestCode == requestCode_Coupon) {
            // When isUse is false the coupon is cleared and both totals are recomputed. When a
            // coupon is picked with a non-zero price, the labels and totals are updated. For
            // example, with amount 30, a fee of 5 that is not waived and a coupon of 3, geTotal
            // gives 32.
            boolean flag = intent.getBooleanExtra("isUse", false);
            if (flag) {   //选择了优惠卷
                couponPrice = intent.getIntExtra("coupon_price", 0);
                couponId = intent.getIntExtra("couponId", 0);
                // A chosen coupon with price 0 still stores its id, but the labels and totals keep
                // their previous text.
                if (couponPrice != 0) {
                    tvCoupon.setText("- ¥ " + couponPrice);
                    tvCouponTwo.setText("- ¥ " + couponPrice);
                    tvTotal.setText("¥ " + Utils.get2Double(geTotal()));
                    tvAmount.setText("¥ " + Utils.get2Double(geTotal()));
                    tvCouponTwo.setTextColor(res.getColor(R.color.c_ff4848));
                }
            } else {
                couponId = 0;
                couponPrice = 0;
                tvCouponTwo.setText(res.getString(R.string.coupon_not_choose));
                tvCouponTwo.setTextColor(res.getColor(R.color.c_3c3c3c));
                tvCoupon.setText("- ¥ " + 0.0);
                tvTotal.setText("¥ " + Utils.get2Double(geTotal()));
                tvAmount.setText("¥ " + Utils.get2Double(geTotal()));
            }
        } else if (isSuccess & requestCode == requestCode_Address) {
            // A returned entity replaces the current address and shows the card. With no entity,
            // the addressType extra picks the panel: 1 shows llAddressOut, and any other value
            // shows the select prompt. The field addressType keeps the value from loadData, so the
            // tvPay address check still uses that value.
            addressEntity = (ShangAddressEntity) intent.getSerializableExtra("addressEntity");
            if (addressEntity != null) {
                llAddressTwo.setVisibility(View.VISIBLE);
                tvAddressSelectTip.setVisibility(View.GONE);
                llAddressOut.setVisibility(View.GONE);
                tvAddressOne.setText(addressEntity.getAddressPrefix() + addressEntity.getAddressMiddle() + "  " + addressEntity.getAddressSuffix());
                tvAddressTwo.setText(addressEntity.getReceiveMan() + "  " + addressEntity.getReceivePhone());
            } else {
                int type = intent.getIntExtra("addressType", 0);
                if (type == 1) {
                    llAddressTwo.setVisibility(View.GONE);
                    tvAddressSelectTip.setVisibility(View.GONE);
                    llAddressOut.setVisibility(View.VISIBLE);
                } else {
                    llAddressTwo.setVisibility(View.GONE);
                    tvAddressSelectTip.setVisibility(View.VISIBLE);
                    llAddressOut.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 最后下单总额
     */
    public double geTotal() {
        // Goods total minus the coupon plus the shop's delivery fee, minus distributionAmount,
        // which equals the fee only when delivery is waived. For example, amount 25, coupon 3 and
        // fee 5 give 27. If the free threshold was met, distributionAmount is 5 and the total is
        // 22.
        return Utils.get2Double(amount - couponPrice + shopInfoEntity.getDistributionAmount() - distributionAmount);
    }

    /**
     * Records the time spent on this screen, shows the wait dialog, and sends the order on a new
     * thread. It then always posts msg_type_downorder so mHandler can read
     * downOrderJsonResultEntity. It reads addressEntity without a check, so callers must ensure it
     * is non-null, as the tvPay case does.
     */
    private void downOrder(final String sendDescription, final String remark) {
        long elapse = System.currentTimeMillis() - timeMillis;
        // Reports the milliseconds since onCreate under the order_confirming_duration event.
        UserAction.onUserAction("order_confirming_duration", true, elapse, -1, null, true, true);
        // Stored as a string so that mHandler's success branch can later add it into the
        // shopping_duration total.
        LocalSharedPreferences.setPreferenStr(this, "order_confirming_duration_main", String.valueOf(elapse));
        mVCustomLoadingDialog = new VCustomLoadingDialog(this);
        mVCustomLoadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject jsonParam = new JsonObject();
                jsonParam.addProperty("sendDescription", sendDescription);
                // The submitted amount is the final geTotal, after the coupon and the delivery
                // adjustment.
                jsonParam.addProperty("amount", geTotal());
                jsonParam.addProperty("remark", remark);
                jsonParam.addProperty("customerAddId", addressEntity.getId());
                jsonParam.addProperty("contacts", addressEntity.getReceiveMan());
                jsonParam.addProperty("contactPhone", addressEntity.getReceivePhone());
                jsonParam.addProperty("addressDetail", addressEntity.getAddressPrefix() + addressEntity.getAddressMiddle() + addressEntity.getAddressSuffix());
                // couponId 0 means no coupon, so the field is left out of the request.
                if (couponId !=0){
                    jsonParam.addProperty("couponId", couponId);
                }
                jsonParam.addProperty("source", 1);
                JsonArray jsonArray = new JsonArray();
                int len = shopingCartList.size();
                // One entry per cart item, carrying its cart id, shop goods id and quantity.
                for (int i = 0; i < len; i++) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("cartId", shopingCartList.get(i).getCartId());
                    jsonObject.addProperty("shopGoodsId", shopingCartList.get(i).getId());
                    jsonObject.addProperty("number", shopingCartList.get(i).getNumber());
                    jsonArray.add(jsonObject);
                }
                jsonParam.add("detailList", jsonArray);
                LogUtils.printLogHurley(android.util.Log.ERROR, Tag, "下单参数：" + jsonParam.toString());
                Call<APIJsonResult<String>> call = APIHelper.getInstance().generateStoreOrder(jsonParam);
                APIUtils<String> apiUtils = new APIUtils<String>();
                downOrderJsonResultEntity = apiUtils.executeBody(call);
                // orderId changes only on success; on failure it keeps its previous value, which
                // is 0 on a first attempt.
                if (downOrderJsonResultEntity.isSuccess()) {
                    orderId = downOrderJsonResultEntity.getDatasLong("orderId");
                }
                mHandler.sendEmptyMessage(msg_type_downorder);
            }
        }).start();
    }

    /**
     * Runs on the thread that created the activity and applies the background threads' results to
     * the views; the three message kinds are sent by loadData and downOrder.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msg_type_ref_error:
                    llLoading.hide();
                    tipInfoLinearLayout.show();
                    Utils.initNetWorkTipInfo(tipInfoLinearLayout, mOnClickListener);
                    break;
                case msg_type_ref_success:
                    llLoading.hide();
                    tipInfoLinearLayout.hide();
                    // Delivery is waived when the shop's flag is 1 and amount reaches freeAmount.
                    // For example, with freeAmount 20, amount 25 and a fee of 5,
                    // distributionAmount becomes 5, geTotal cancels the fee, and the row shows "-
                    // ¥ 5".
                    if ((shopInfoEntity.getDistributionFlag() == 1) && (amount >= shopInfoEntity.getFreeAmount())) {  //启用了免配送费且消费总额达到免费配送金额
                        distributionAmount = shopInfoEntity.getDistributionAmount();
                    }
                    tvDistributionAmount.setText(" ¥ " + shopInfoEntity.getDistributionAmount());
                    if (distributionAmount != 0) {
                        llFreeAmount.setVisibility(View.VISIBLE);
                        tvFreeAmount.setText("- ¥ " + shopInfoEntity.getDistributionAmount());
                    }
                    // Coupon display has three cases: flag 0 shows the no-coupon text and leaves
                    // the row unclickable; a preselected coupon shows its deduction and totals;
                    // otherwise the row is clickable with the none-chosen text.
                    if (couponFlag == 0) {  // 0:显示无优惠券提示
                        tvCouponTwo.setText(res.getString(R.string.coupon_title_no_data_tip));
                    } else if (couponId != 0) {
                        llCoupon.setOnClickListener(mOnClickListener);
                        tvCoupon.setText("- ¥ " + couponPrice);
                        tvCouponTwo.setText("- ¥ " + couponPrice);
                        tvCouponTwo.setTextColor(res.getColor(R.color.c_ff4848));
                        tvTotal.setText("¥ " + Utils.get2Double(geTotal()));
                        tvAmount.setText("¥ " + Utils.get2Double(geTotal()));
                    } else {
                        llCoupon.setOnClickListener(mOnClickListener);
                        tvCouponTwo.setText(res.getString(R.string.coupon_title_no_data));
                    }
                    // A found address fills the card; with no address and addressType 2, the
                    // add-address block is shown instead. Any other case leaves the panels as they
                    // are.
                    if (addressEntity != null) {
                        llAddressTwo.setVisibility(View.VISIBLE);
                        llAddressOut.setVisibility(View.GONE);
                        tvAddressSelectTip.setVisibility(View.GONE);
                        tvAddressOne.setText(addressEntity.getAddressPrefix() + addressEntity.getAddressMiddle() + "  " + addressEntity.getAddressSuffix());
                        tvAddressTwo.setText(addressEntity.getReceiveMan() + "  " + addressEntity.getReceivePhone());
                    } else if (addressType == 2) {
                        llAddressOut.setVisibility(View.VISIBLE);
                        tvAddressSelectTip.setVisibility(View.GONE);
                        llAddressTwo.setVisibility(View.GONE);
                    }
                    // getTime must run before isTime is read, since it sets isTime to false when
                    // delivery cannot start now. The "now" option is put first only when delivery
                    // is possible right away.
                    month = new ArrayList<String>();
                    List<String> localMonth = getTime(shopInfoEntity.getStartTime(), shopInfoEntity.getEndTime());
                    if (isTime) {   //存在立即 送货 说明在送达时间内
                        month.add(res.getString(R.string.order_input_now_go_tip));
                        tvSendDescription.setText(R.string.order_input_now_go_tip);
                    } else {
                        // When immediate delivery is not possible, the first slot from getTime
                        // becomes the default, so that list must not be empty.
                        tvSendDescription.setText(localMonth.get(0));
                    }
                    month.addAll(localMonth);
                    // Set after every branch so that the totals show geTotal even when no coupon
                    // is selected.
                    tvTotal.setText("¥ " + geTotal());
                    tvAmount.setText("¥ " + geTotal());
                    break;
                case msg_type_downorder:
                    mVCustomLoadingDialog.hide();
                    // On success it reports conversion and duration events, clears the shop's cart
                    // and the stored durations, shows a toast, and goes on to selectPay with the
                    // orderId set by downOrder.
                    if (downOrderJsonResultEntity.isSuccess()) {
                        UserAction.onUserAction("order_confirming_convertion_rate", true, -1, -1, null, true, true);
                        long elapse = System.currentTimeMillis() - timeMillis;
                        UserAction.onUserAction("paying_duration", true, elapse, -1, null, true, true);
                        String goodsTime = LocalSharedPreferences.getPreferenStr(DownOrderStoreActivity.this, "goods_searching_duration_main");
                        String orderTime = LocalSharedPreferences.getPreferenStr(DownOrderStoreActivity.this, "order_confirming_duration_main");
                        // The combined shopping_duration is sent only when both stored durations
                        // are non-empty, and both are then cleared. For example, a stored goods
                        // time of 40000, an order time of 15000 and an elapse of 20000 report
                        // 75000.
                        if (!goodsTime.equals("") && !orderTime.equals("")) {
                            UserAction.onUserAction("shopping_duration", true, Long.parseLong(goodsTime) + Long.parseLong(orderTime) + elapse, -1, null, true, true);
                            LocalSharedPreferences.setPreferenStr(DownOrderStoreActivity.this, "goods_searching_duration_main", "");
                            LocalSharedPreferences.setPreferenStr(DownOrderStoreActivity.this, "order_confirming_duration_main", "");
                        }
                        // Removes this shop's entry, keyed by the shop id as a string, from the
                        // in-memory cart map, empties the stored cart, and sets
                        // GlobalVariable.isStoreOrderListChang.
                        ShoppingCart.flowerCakeInfoEntityMap.remove("" + shopInfoEntity.getId());
                        LocalSharedPreferences.setPreferenStr(DownOrderStoreActivity.this, "shoppingCart", "");
                        GlobalVariable.isStoreOrderListChang = true;
                        ToastUtils.show(R.string.order_downorder_success_tip);
                        // An event is sent only for the listed coupon values; any other
                        // couponPrice, including 0, sends none.
                        switch (couponPrice) {
                            case 33:
                                UserAction.onUserAction("33_yuan_coupon_redeeming_rate", true, -1, -1, null, true, true);
                                break;
                            case 2:
                                UserAction.onUserAction("2_yuan_coupon_redeeming_rate", true, -1, -1, null, true, true);
                                break;
                            case 3:
                                UserAction.onUserAction("3_yuan_coupon_redeeming_rate", true, -1, -1, null, true, true);
                                break;
                            case 4:
                                UserAction.onUserAction("4_yuan_coupon_redeeming_rate", true, -1, -1, null, true, true);
                                break;
                            case 5:
                                UserAction.onUserAction("5_yuan_coupon_redeeming_rate", true, -1, -1, null, true, true);
                                break;
                            case 55:
                                UserAction.onUserAction("55_yuan_coupon_redeeming_rate", true, -1, -1, null, true, true);
                                break;
                        }

                        selectPay();
                    } else {
                        // Failure codes are compared as strings. "000006" opens a dialog whose
                        // confirm button goes to the order list. "000007" and "000009" show a
                        // toast, open MainActivity with 3 and close this screen. Any other code
                        // shows the server's message, or a generic one if that is empty.
                        if ("000006".equals(downOrderJsonResultEntity.getCode())) {
                            VCustomDialog mVDialog = new VCustomDialog(DownOrderStoreActivity.this, clickTwo);
                            mVDialog.setCusContent(getString(R.string.order_downorder_no_pay_tip));
                            mVDialog.setOkTitle(getString(R.string.order_go_pay_lbl));
                            mVDialog.show();
                        } else if (downOrderJsonResultEntity.getCode().equals("000007") || downOrderJsonResultEntity.getCode().equals("000009")) {
                            // 不能下单，回到首页
                            ToastUtils.show(R.string.order_downorder_not_down);
                            MainActivity.goMainActivity(DownOrderStoreActivity.this, 3);
                            finish();
                        } else {
                            // Falls back to the generic failure text when the server sent no
                            // message.
                            if (StringUtils.isNotEmpty(downOrderJsonResultEntity.getMessage())) {
                                ToastUtils.show(downOrderJsonResultEntity.getMessage());
                            } else {
                                ToastUtils.show(R.string.order_downorder_fail_tip);
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Confirm opens the order list at type 0; cancel only closes the dialog.
     */
    VCustomDialog.DialogClick clickTwo = new VCustomDialog.DialogClick() {

        @Override
        public void onClick(View v) {
            //去支付：跳转至订单列表
            Intent intent1 = new Intent(DownOrderStoreActivity.this, OrderManagementActivity.class);
            intent1.putExtra("type", 0);
            startActivity(intent1);
        }

        @Override
        public void onCancelClick(View v) {
        }
    };

    /**
     * 选择支付方式
     */
    public void selectPay() {
        // Shows an action sheet with two channel buttons: index 0 sends "wx" and index 1 sends
        // "alipay" to orderPay. Cancelling the sheet opens the order list, since the order already
        // exists by the time this runs.
        UserAction.onUserAction("paying_convertion_rate", true, -1, -1, null, true, true);
        VActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(res.getString(R.string.comm_cancel_lbl))
                .setOtherButtonTitles(res.getString(R.string.order_pay_type_wx_lbl), res.getString(R.string.order_pay_type_zfb_lbl))
                .setCancelableOnTouchOutside(true)
                .setTitleButtonTitle(res.getString(R.string.order_go_pay_sleect_title))
                .setListener(new VActionSheet.ActionSheetListener() {
                    @Override
                    public void onOtherButtonClick(VActionSheet actionSheet, int index) {
                        // A new wait dialog is made on each pick and stays up until mPayHandler
                        // fails or the payment screen returns to onActivityResult.
                        vPayCustomLoadingDialog = new VCustomLoadingDialog(DownOrderStoreActivity.this);
                        vPayCustomLoadingDialog.setLoadText(R.string.order_paying_tip);
                        vPayCustomLoadingDialog.show();
                        if (index == 0) {
                            UserAction.onUserAction("Wechat_pay_convertion_rate", true, -1, -1, null, true, true);
                            //微信支付
                            orderPay(orderId, "wx");
                        } else if (index == 1) {
                            UserAction.onUserAction("Alipay_convertion_rate", true, -1, -1, null, true, true);
                            //支付宝支付
                            orderPay(orderId, "alipay");
                        }
                    }

                    @Override
                    public void onDismiss(VActionSheet actionSheet, boolean isCancel) {
                        // Only a cancel dismissal opens the order list; other dismissals do
                        // nothing here.
                        if (isCancel) {
                            //取消支付
                            Intent intent = new Intent(DownOrderStoreActivity.this, OrderManagementActivity.class);
                            intent.putExtra("type", 0);
                            startActivity(intent);
                        }
                    }
                })
                .show();


    }

    /**
     * 支付 预下单
     */
    private void orderPay(final long orderId, final String channel) {
        // Requests payment data for the order and channel on a new thread. The reply is stored in
        // payJsonResultEntity, which mPayHandler reads after the empty message 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("id", orderId);
                jsonObject.addProperty("channel", channel);
                Call<APIJsonResult<String>> call = APIHelper.getInstance().storeOrderPay(jsonObject);
                APIUtils<String> apiUtils = new APIUtils<String>();
                payJsonResultEntity = apiUtils.executeBody(call);
                mPayHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    private Handler mPayHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // On success the charge string goes to this app's WXPayEntryActivity, started for
            // result with requestCode_Pay, and the wait dialog stays up until onActivityResult. On
            // failure the dialog is hidden and the order list opened, with a separate toast for
            // code "000005".
            if (payJsonResultEntity.isSuccess()) {
                String charge = payJsonResultEntity.getDatasStr("charge"); // 服务端返回的 charge
                Intent intent = new Intent();
                String packageName = getPackageName();
                // The component is built from this app's own package name, so the payment entry
                // activity inside this app is started directly.
                ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                intent.setComponent(componentName);
                intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
                startActivityForResult(intent, requestCode_Pay);
            } else {
                if ("000005".equals(payJsonResultEntity.getCode())) {
                    vPayCustomLoadingDialog.hide();
                    ToastUtils.show(R.string.order_pay_fail_tip_two);
                    Intent intent1 = new Intent(DownOrderStoreActivity.this, OrderManagementActivity.class);
                    intent1.putExtra("type", 0);
                    startActivity(intent1);
                } else {
                    vPayCustomLoadingDialog.hide();
                    ToastUtils.show(R.string.order_pay_fail_tip);
                    Intent intent1 = new Intent(DownOrderStoreActivity.this, OrderManagementActivity.class);
                    intent1.putExtra("type", 0);
                    startActivity(intent1);
                }
            }
        }
    };

    /**
     * 配置送货时间
     */
    private SendTimeViewDialog.DialogClick dialogClickTime = new SendTimeViewDialog.DialogClick() {
        @Override
        public void onClick(View v) {
            // The picked slot becomes the text that tvPay reads as sendDescription.
            tvSendDescription.setText(customPickerViewDialogTime.getVauleOne());
            tvSendDescription.setTag(1);
        }
    };
    /**
     * 单击事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shared by the title bar, the rows, the pay button and the network tip;
            // bt_tip_refresh retries loadData.
            switch (v.getId()) {
                case R.id.bt_tip_refresh:
                    loadData();
                    break;
                case R.id.tv_left:  //关闭界面
                    DownOrderStoreActivity.this.finish();
                    break;
                case R.id.llTime:   //选择送达时间
                    // The picker is rebuilt on each tap from the current month list and always
                    // opens on its first entry.
                    customPickerViewDialogTime = new SendTimeViewDialog(DownOrderStoreActivity.this, dialogClickTime);
                    customPickerViewDialogTime.setCusTitle(res.getString(R.string.comm_select_time));
                    customPickerViewDialogTime.setDataOne(month);
                    customPickerViewDialogTime.setSelectedOne(0);
                    customPickerViewDialogTime.show();
                    break;
                case R.id.llAddress:
                    // The address screen gets the current address and the shop, and its choice
                    // comes back through requestCode_Address.
                    Intent intent = new Intent(DownOrderStoreActivity.this, AddressShangchaoActivity.class);
                    intent.putExtra("isDownOrder", true);
                    intent.putExtra("newAddressEntity", addressEntity);
                    intent.putExtra("shopInfoEntity", shopInfoEntity);
                    startActivityForResult(intent, requestCode_Address);
                    break;
                case R.id.llRemark:   //选择备注
                    intent = new Intent(DownOrderStoreActivity.this, OrderRemarkActivity.class);
                    // The text is passed only when the tag is 1, so the placeholder is never
                    // treated as a remark.
                    if (Integer.parseInt(tvRemark.getTag().toString()) == 1) {
                        intent.putExtra("remark", tvRemark.getText().toString().toString());
                    }
                    startActivityForResult(intent, requestCode_Remark);
                    break;
                case R.id.llCoupon:   //选择优惠券
                    intent = new Intent(DownOrderStoreActivity.this, CouponSelectActivity.class);
                    // The coupon screen gets the goods-only amount, not geTotal, together with the
                    // shop type.
                    intent.putExtra("amount", amount);
                    intent.putExtra("shopType", shopInfoEntity.getShopType());
                    startActivityForResult(intent, requestCode_Coupon);
                    break;
                case R.id.tvPay:   //立即结算
                    // Whatever tvSendDescription shows is submitted: the "now" text, the first
                    // slot from getTime, or a picked slot.
                    String sendDescription = tvSendDescription.getText().toString();
                    String remark = "";
                    // remark stays an empty string unless the user has entered one.
                    if (Integer.parseInt(tvRemark.getTag().toString()) == 1) {
                        remark = tvRemark.getText().toString();
                    }
                    // Submitting stops when no address is set: addressType 2 turns the add-address
                    // text red, and any other value turns the select prompt red.
                    if ((addressEntity == null) && (addressType != 2)) {
                        ToastUtils.show(R.string.order_select_address_tip);
                        tvAddressSelectTip.setTextColor(getResources().getColor(R.color.c_ff4848));
                        break;
                    } else if ((addressEntity == null) && (addressType == 2)) {
                        ToastUtils.show(R.string.address_please_add_data);
                        tvAddressAdd.setTextColor(getResources().getColor(R.color.c_ff4848));
                        break;
                    }
                    // Reached only with a non-null addressEntity, which downOrder reads directly.
                    downOrder(sendDescription, remark);
                    break;
            }
        }
    };

    /**
     * 获取当前日期范围
     * pStartTime 起始时间
     * pEndTime   结束时间
     */
    public List<String> getTime(String pStartTime, String pEndTime) {
        // Converts opening, closing and current time with Utils.getSecond and Utils.getCurrTime,
        // then builds slot labels with Utils.getTimeInterval. As a side effect it sets isTime to
        // false when delivery cannot start now; it never sets it back to true.
        List<String> timeArray = new ArrayList<>();
        int startTime = Utils.getSecond(pStartTime);
        int endTime = Utils.getSecond(pEndTime);
        int currTime = Utils.getCurrTime();
        // After closing only tomorrow's slots are returned, from opening to closing, each labelled
        // with the comm_tomorrow text.
        if (currTime > endTime) {
            isTime = false;
            currTime = startTime;
            timeArray = Utils.getTimeInterval(currTime, endTime, res.getString(R.string.comm_tomorrow));
        } else {
            // Before opening, today's slots start at opening time and the "now" option is
            // suppressed through isTime.
            if (startTime > currTime) {   //营业还没开始
                currTime = startTime;
                isTime = false;
            } else { //营业已开始
                // During opening hours the current time is rounded up to the next multiple of 30:
                // 617 becomes 617 - 17 + 30 = 630, while 630 stays 630.
                if (currTime % 30 != 0) {
                    currTime = currTime - (currTime % 30) + 30;
                }
            }
            // Today's remaining slots come first, followed by a full day of tomorrow's slots, so
            // the list has both even near closing time.
            List<String> timeArrayOne = Utils.getTimeInterval(currTime, endTime, "");
            List<String> timeArrayTwo = Utils.getTimeInterval(startTime, endTime, res.getString(R.string.comm_tomorrow));
            timeArray.addAll(timeArrayOne);
            timeArray.addAll(timeArrayTwo);
        }
        return timeArray;
    }

}
