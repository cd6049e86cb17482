/*
 * Shows one goods item's detail page in a WebView and lets the user add it to or remove it from
 * the shopping cart. onCreate reads the StoreInfoEntity passed by goStoreInfoActivity, appends its
 * id to the detail URL and loads the page through init. onResume refreshes the cart badge, the
 * total and the plus/minus controls from ShoppingCart via loadData. A plus or minus tap changes
 * the cart locally when logged out; when logged in, jiajianCommodity sends the change on a worker
 * thread and the UI changes only after mHandler receives a successful result. storeInfoEntityCart
 * is the shared cart entry that onClick sets and that addCommodity and subtractCommodity read.
 */
package com.prilalor.convenientlife.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilalor.R;
import com.prilalor.convenientlife.bean.JiajianOperationEntity;
import com.prilalor.convenientlife.bean.StoreInfoEntity;
import com.prilalor.convenientlife.common.ShoppingCart;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.prilalor.lib.views.TitleTwoView;
import com.prilalor.lib.views.VCustomLoadingListDialog;
import com.prilalor.lib.views.share.ShareMenuView;

public class StoreInfoActivity extends BaseActivity {
    private final String Tag = "======== StoreInfoActivity ========";
    /**
     * Intent extra key: goStoreInfoActivity writes the entity under it and onCreate reads it back,
     * so both sides must use this constant.
     */
    public static final String param_StoreInfoEntity = "StoreInfoEntity";
    /**
     * msg.what value marking a finished add/subtract request posted from the worker thread in
     * jiajianCommodity.
     */
    private static final int msgType_jiajianCommodity = 0;
    private VCustomLoadingListDialog vCustomLoadingDialog;
    private StoreInfoEntity storeInfoEntity;
    /**
     * onCreate appends the goods id once, so by the time init or the share button read this field
     * it already ends with the id.
     */
    private String share_detail_url = "http://customer.shop.example/h5_details/details.html?goodsId=";
    /**
     * Cart entry for this goods item, set on each plus or minus click before addCommodity or
     * subtractCommodity use it.
     */
    private StoreInfoEntity storeInfoEntityCart = null;
    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.tipInfoLinearLayout)
    TipInfoLinearLayout tipInfoLinearLayout;
    @Bind(R.id.llLoading)
    LoadingLinearLayout llLoading;

    @Bind(R.id.tvMainCounts)
    TextView tvMainCounts;
    @Bind(R.id.tvSumPrice)
    TextView tvSumPrice;
    @Bind(R.id.ivJian)
    ImageView ivJian;
    @Bind(R.id.tvNumber)
    TextView tvNumber;
    @Bind(R.id.ivJia)
    ImageView ivJia;
    @Bind(R.id.tvGoodsInventory)
    TextView tvGoodsInventory;
    /**
     * Handles the refresh button on the network tip panel: it retries loading only when a
     * connection is back, otherwise it shows the network toast and the panel stays.
     */
    private View.OnClickListener OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_tip_refresh:
                    if (!Utils.haveInternet()) {
                        ToastUtils.show(R.string.comm_network_toast_tip);
                    } else {
                        init();
                    }
                    break;
            }
        }
    };
    /**
     * Created without an explicit Looper while the activity object is built, so messages run on
     * the main thread, where touching views is allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgType_jiajianCommodity:
                    // The dialog opened in jiajianCommodity is closed first for every result,
                    // success or not.
                    vCustomLoadingDialog.hide();
                    JiajianOperationEntity jiajianOperationEntity = (JiajianOperationEntity) msg.obj;
                    if (jiajianOperationEntity != null) {
                        if (jiajianOperationEntity.getJsonResultEntity().isSuccess()) {
                            // Type 0 is the minus request and any other type the plus request,
                            // matching setType in onClick; the badge and count change only after
                            // the server accepts.
                            if (jiajianOperationEntity.getType() == 0) {
                                subtractCommodity();
                            } else {
                                addCommodity();
                            }
                        } else {
                            // For these two codes the server's own message is shown; any other
                            // failure code gets the generic failure text.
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
            }
        }

    };

    @Bind(R.id.shareMenuView)
    ShareMenuView shareMenuView;
    @Bind(R.id.titleTwo)
    TitleTwoView titleTwo;
    @Bind(R.id.rlShoppingico)
    RelativeLayout rlShoppingico;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_store_info);
        ButterKnife.bind(this);
        // The extra must be present, since the next line calls getId on it.
        storeInfoEntity = (StoreInfoEntity) getIntent().getSerializableExtra(param_StoreInfoEntity);
        share_detail_url += storeInfoEntity.getId();
        vCustomLoadingDialog = new VCustomLoadingListDialog(StoreInfoActivity.this);
        vCustomLoadingDialog.setCanceledOnTouchOutside(false);
        titleTwo.getIvLeft().setPadding((int) getResources().getDimension(R.dimen.d_20), 0, (int) getResources().getDimension(R.dimen.d_20), 0);
        titleTwo.getIvRight().setPadding((int) getResources().getDimension(R.dimen.d_15), 0, (int) getResources().getDimension(R.dimen.d_15), 0);
        Utils.materialRippleGray(this, titleTwo.getIvLeft());
        Utils.materialRippleGray(this, titleTwo.getIvRight());
        // WebView settings and the client are installed before init loads the first page, so
        // JavaScript and the page-finished callback apply to it.
        initWebViewParams();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return, for example back from ShoppingCartActivity, so
        // the badge and controls reflect cart changes made elsewhere.
        loadData();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open share menu; only a further press leaves the activity.
        if (shareMenuView.isShow()) {
            shareMenuView.hide();
        } else {
            super.onBackPressed();
        }
    }

    private void init() {
        // Without a connection nothing is loaded; the tip panel is shown instead, and its refresh
        // button calls init again.
        if (!Utils.haveInternet()) {
            llLoading.hide();
            tipInfoLinearLayout.show();
            Utils.initNetWorkTipInfo(tipInfoLinearLayout, OnClickListener);
        } else {
            // Session, platform and app version are added only to the loaded address; the share
            // address used in onClick does not carry them.
            String params = "session=" + LocalSharedPreferences.getSessionID(this)
                    + "&type=android" + "&versionName=" + Utils.getVersion(this);
            // The separator depends on whether a '?' follows the last '/'. Example: a last segment
            // such as /details.html?goodsId=42 has its '?' at index 13, above 0, so params follow
            // an '&'; a segment without '?' gives -1 and params follow a '?'.
            if (share_detail_url.substring(share_detail_url.lastIndexOf("/")).indexOf("?") > 0) {
                webView.loadUrl(share_detail_url + "&" + params);
            } else {
                webView.loadUrl(share_detail_url + "?" + params);
            }
            llLoading.show();
        }
    }

    /**
     * 加载购物车数据
     */
    private void loadData() {
        {
            // The badge and total are per shop, keyed by the shop id as a string. Example: 3 items
            // totalling 12.5 show badge 3 and the total as formatted by Utils.get2DoubleStr; zero
            // items hide the badge and reset both texts.
            int number = ShoppingCart.getShoppingCartNumber(storeInfoEntity.getShopId() + "");
            if (number != 0) {
                double sumPrice = ShoppingCart.getShoppingCartSumPrice(storeInfoEntity.getShopId() + "");
                tvMainCounts.setVisibility(View.VISIBLE);
                tvMainCounts.setText(number + "");
                tvSumPrice.setText(Utils.get2DoubleStr(sumPrice));
            } else {
                tvMainCounts.setVisibility(View.INVISIBLE);
                tvMainCounts.setText("0");
                tvSumPrice.setText("0.00");
            }
        }

        int goodsInventory = storeInfoEntity.getGoodsInventory();
        // In stock, the plus button always shows and the minus button and count show only when the
        // cart already holds at least one unit; with stock 0 or below every control is hidden and
        // the sold-out label shown.
        if (goodsInventory > 0) {
            tvGoodsInventory.setVisibility(View.GONE);
            StoreInfoEntity storeInfoEntityCart = ShoppingCart.getShoppingCartStoreInfo(storeInfoEntity);
            if (storeInfoEntityCart != null && storeInfoEntityCart.getNumber() > 0) {
                ivJian.setVisibility(View.VISIBLE);
                tvNumber.setVisibility(View.VISIBLE);
                tvNumber.setText(storeInfoEntityCart.getNumber() + "");
                ivJia.setVisibility(View.VISIBLE);
            } else {
                ivJian.setVisibility(View.GONE);
                tvNumber.setVisibility(View.GONE);
                tvNumber.setText("0");
                ivJia.setVisibility(View.VISIBLE);
            }
        } else {//售罄
            ivJian.setVisibility(View.GONE);
            tvNumber.setVisibility(View.GONE);
            tvNumber.setText("0");
            ivJia.setVisibility(View.GONE);
            tvGoodsInventory.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Entry point for other screens; onCreate reads the entity back with getSerializableExtra
     * under param_StoreInfoEntity.
     */
    public static void goStoreInfoActivity(Context context, StoreInfoEntity goodsEntity) {
        Intent intent = new Intent(context, StoreInfoActivity.class);
        intent.putExtra(StoreInfoActivity.param_StoreInfoEntity, goodsEntity);
        context.startActivity(intent);
    }

    @OnClick({R.id.rlShoppingico, R.id.ivJian, R.id.ivJia, R.id.tv_left, R.id.tv_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlShoppingico://跳转到 购物车 页面
                Intent intent = new Intent(this, ShoppingCartActivity.class);
                startActivity(intent);
                break;
            case R.id.ivJian:
                // The cart entry is fetched before either path, so subtractCommodity, run now or
                // later from mHandler, works on it.
                storeInfoEntityCart = ShoppingCart.addShoppingCart(storeInfoEntity);
                if (LocalSharedPreferences.getPreferenBoolean(this, "login_state")) {//已经登录
                    JiajianOperationEntity jiajianOperationEntity = new JiajianOperationEntity();
                    jiajianOperationEntity.setType(0);
                    jiajianOperationEntity.setShopId(storeInfoEntityCart.getShopId());
                    jiajianOperationEntity.setGoodsId(storeInfoEntityCart.getId());
                    // When the cart holds more than the stock, the request removes the excess in
                    // one step, otherwise one unit. Example: 7 in the cart with stock 5 sends 2; 3
                    // in the cart with stock 5 sends 1.
                    if (storeInfoEntityCart.getNumber() > storeInfoEntityCart.getGoodsInventory()) {
                        jiajianOperationEntity.setNumber(storeInfoEntityCart.getNumber() - storeInfoEntityCart.getGoodsInventory());
                    } else {
                        jiajianOperationEntity.setNumber(1);
                    }

                    jiajianCommodity(jiajianOperationEntity);
                } else {//未登录
                    // Logged out, the cart and the views change at once, without a server call.
                    subtractCommodity();
                }
                if (LocalSharedPreferences.getPreferenStr(this, "goods_searching_duration").equals("")) {//第一次点击加/减时存一个时间戳到sp
                    LocalSharedPreferences.setPreferenStr(this, "goods_searching_duration", String.valueOf(System.currentTimeMillis()));
                }
                break;
            case R.id.ivJia:
                storeInfoEntityCart = ShoppingCart.addShoppingCart(storeInfoEntity);
                //验证库存
                if (!ShoppingCart.inventoryHint(storeInfoEntityCart, storeInfoEntityCart.getGoodsProperty())) {
                    // Reached only when ShoppingCart.inventoryHint returns false; when it returns
                    // true, neither the cart view nor the timestamp changes here.
                    if (LocalSharedPreferences.getPreferenBoolean(this, "login_state")) {//已经登录
                        JiajianOperationEntity jiajianOperationEntity = new JiajianOperationEntity();
                        jiajianOperationEntity.setType(1);
                        jiajianOperationEntity.setShopId(storeInfoEntityCart.getShopId());
                        jiajianOperationEntity.setGoodsId(storeInfoEntityCart.getId());
                        jiajianOperationEntity.setNumber(1);
                        jiajianCommodity(jiajianOperationEntity);
                    } else {//未登录
                        addCommodity();
                    }
                    if (LocalSharedPreferences.getPreferenStr(this, "goods_searching_duration").equals("")) {//第一次点击加/减时存一个时间戳到sp
                        LocalSharedPreferences.setPreferenStr(this, "goods_searching_duration", String.valueOf(System.currentTimeMillis()));
                    }
                }
                break;
            case R.id.tv_left:
                onBackPressed();
                break;
            case R.id.tv_right:
                String share_title = storeInfoEntity.getGoodsName();
                String share_url = share_detail_url;
                String share_ImageUrl = APIUtils.imgPrefix + storeInfoEntity.getGoodsImgPath();

                String share_content_tmp = this.getResources().getString(R.string.share_order_detail);
                // Fills the share_order_detail format string with name, standard and price in that
                // order, so its placeholders must match these three arguments.
                String share_content = String.format(share_content_tmp, storeInfoEntity.getGoodsName(), storeInfoEntity.getStandard(), storeInfoEntity.getGoodsOutPrice());
                shareMenuView.setShareConent(share_title, share_url, share_ImageUrl, share_content);
                shareMenuView.show();
                break;
        }

    }

    /**
     * Works from the texts on screen rather than from the cart. Example: badge 2 and total 10.00
     * with unit price 3.5 become badge 3 and total 13.5 as formatted by Utils.get2DoubleStr; an
     * empty badge starts at 1 with the unit price as total. ShoppingCart then updates the per-item
     * count and the minus button.
     */
    private void addCommodity() {
        tvMainCounts.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(tvMainCounts.getText().toString())) {
            tvMainCounts.setText("1");
            tvSumPrice.setText(String.valueOf(Utils.get2DoubleStr(storeInfoEntity.getGoodsOutPrice())));
        } else {
            tvMainCounts.setText(String.valueOf(Integer.valueOf(tvMainCounts.getText().toString().trim()) + 1));
            if (StringUtils.isEmpty(tvSumPrice.getText().toString())) {
                tvSumPrice.setText(String.valueOf(Utils.get2DoubleStr(storeInfoEntity.getGoodsOutPrice())));
            } else {
                tvSumPrice.setText(String.valueOf(Utils.get2DoubleStr(Double.valueOf(tvSumPrice.getText().toString().trim()) + storeInfoEntity.getGoodsOutPrice())));
            }
        }
        Utils.animScaleShopping(tvMainCounts);
        ShoppingCart.addNumberOperation(storeInfoEntityCart, tvNumber, ivJian);
    }

    /**
     * Example: badge 5, total 15.00, unit price 3 and a count of 2 give badge 3 and total 9.00; a
     * result of 0 or below resets the badge to 0 and the total to 0.00 and hides the badge.
     */
    private void subtractCommodity() {
        // The badge and the total drop by the units that subtractNumberOperation removes.
        int count = ShoppingCart.subtractCount(storeInfoEntityCart);
        // When the badge field is null the badge and total are skipped, but the cart entry and
        // per-item controls are still updated below.
        if (tvMainCounts != null) {
            if (StringUtils.isEmpty(tvMainCounts.getText().toString())) {
                tvMainCounts.setText("0");
                tvMainCounts.setVisibility(View.INVISIBLE);
                tvSumPrice.setText("0.00");
            } else {
                tvMainCounts.setText(String.valueOf((Integer.valueOf(tvMainCounts.getText().toString().trim()) - count)));
                if (Integer.parseInt(tvMainCounts.getText().toString()) > 0) {
                    tvMainCounts.setVisibility(View.VISIBLE);
                    tvSumPrice.setText(String.valueOf(Utils.get2DoubleStr(Double.valueOf(tvSumPrice.getText().toString().trim()) - storeInfoEntity.getGoodsOutPrice() * count)));
                } else {
                    tvMainCounts.setText("0");
                    tvSumPrice.setText("0.00");
                    tvMainCounts.setVisibility(View.INVISIBLE);
                }
            }
            Utils.animScaleShopping(tvMainCounts);
        }
        ShoppingCart.subtractNumberOperation(storeInfoEntityCart, tvNumber, ivJian);
    }

    /**
     * Offline, only a toast is shown: no dialog and no request. Otherwise the dialog stays up
     * until mHandler handles the result. The network call runs off the main thread, and its result
     * travels back attached to the same entity.
     */
    private synchronized void jiajianCommodity(final JiajianOperationEntity jiajianOperationEntity) {
        if (!Utils.haveInternet()) {
            ToastUtils.show(R.string.comm_network_toast_tip);
        } else {
            vCustomLoadingDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {

                    APIJsonResult<String> jsonResultEntity = ShoppingCart.addSubtractCommodity(
                            jiajianOperationEntity.getType(),
                            jiajianOperationEntity.getShopId(),
                            jiajianOperationEntity.getGoodsId(),
                            jiajianOperationEntity.getNumber());

                    jiajianOperationEntity.setJsonResultEntity(jsonResultEntity);
                    // what selects the branch in handleMessage and obj carries the request
                    // together with its result.
                    Message msg = Message.obtain();
                    msg.what = msgType_jiajianCommodity;
                    msg.obj = jiajianOperationEntity;
                    mHandler.sendMessage(msg);
                }
            }).start();
        }
    }


    private void initWebViewParams() {
        // JavaScript must stay enabled for the javascript: call in onPageFinished.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setLoadWithOverviewMode(true);//将图片调整到适合webview的大小
        webView.setBackgroundColor(0);
        webView.setWebViewClient(webViewClient);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The loading and tip views are hidden only while a connection exists; offline they
            // keep what init or onReceivedError set.
            if (Utils.haveInternet()) {
                tipInfoLinearLayout.hide();
                llLoading.hide();
            }
            // Calls the page's setPlatformType function so the page knows it runs on Android.
            webView.loadUrl("javascript:setPlatformType('android')");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A load error switches to the tip panel only when the device is offline; other errors
            // leave the views as they are.
            if (!Utils.haveInternet()) {
                llLoading.hide();
                tipInfoLinearLayout.show();
                Utils.initNetWorkTipInfo(tipInfoLinearLayout, OnClickListener);
            }
        }
    };
}
