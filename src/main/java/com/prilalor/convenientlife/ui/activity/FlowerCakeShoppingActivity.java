/*
 * Shows one flower and cake shop, passed in as a serialized ShopInfoEntity, along with its goods
 * grid and the cart count and total for that shop. onCreate registers the shop in
 * ShoppingCart.shopsEntityMap and fills the header. onStart either fetches the goods on a
 * background thread or, once they are loaded, refreshes the cart figures. The fetch result reaches
 * mHandler on the main thread, which builds the grid adapter and hands it the count and total
 * labels so it can update them. Tapping a good opens the details screen with the current count and
 * total, and the cart and notice areas open their own screens.
 */
package com.prilalor.convenientlife.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prilalor.R;
import com.prilalor.convenientlife.bean.ShopInfoEntity;
import com.prilalor.convenientlife.bean.StoreInfoEntity;
import com.prilalor.convenientlife.common.ShoppingCart;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.adapter.FlowerCakeShoppingAdapter;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.MultiLineMarqueeTextView;
import com.prilalor.lib.views.TitleFourView;
import com.prilalor.lib.views.VNoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import retrofit2.Call;

/**
 * 鲜花蛋糕商铺点菜界面
 */
public class FlowerCakeShoppingActivity extends BaseActivity {

    @Bind(R.id.title_four)
    TitleFourView titleFour;

    @Bind(R.id.tvCounts)
    TextView tvCounts;

    @Bind(R.id.tvTotals)
    TextView tvTotals;

    @Bind(R.id.ivHead)
    ImageView ivHead;

    @Bind(R.id.tvName)
    TextView tvName;

    @Bind(R.id.tvBusinessHours)
    TextView tvBusinessHours;

    @Bind(R.id.tvStartingPrice)
    TextView tvStartingPrice;

    @Bind(R.id.marquee)
    MultiLineMarqueeTextView marquee;

    @Bind(R.id.gvCake)
    VNoScrollGridView gvCake;

    /**
     * The shop taken from the launching intent. It serves as the map key, the request's shopId and
     * the source for the header and notice.
     */
    private ShopInfoEntity shopInfoEntity;
    /**
     * The only message code mHandler handles; any other code is ignored.
     */
    private static final int msgType_getFlowerAndCaseGoods = 0x00;
    private FlowerCakeShoppingAdapter flowerCakeShoppingAdapter;

    /**
     * Goods from the last successful fetch. onStart uses whether it is non-empty to choose between
     * fetching and refreshing, and the grid's item clicks index into it.
     */
    private List<StoreInfoEntity> storeInfoEntityList;

    /**
     * Runs on the main thread. On a successful result with at least one good, it sets the cart
     * figures from the first good's shopId, builds the adapter and sets the item click handler. A
     * null or empty list builds nothing, so every later onStart fetches again.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case msgType_getFlowerAndCaseGoods:
                    APIJsonResult<List<StoreInfoEntity>> jsonResultEntity = (APIJsonResult<List<StoreInfoEntity>>) msg.obj;
                    if (jsonResultEntity.isSuccess()) {
                        storeInfoEntityList = jsonResultEntity.getDatas();
                        if (storeInfoEntityList != null && storeInfoEntityList.size() > 0) {
                            initCountTotal(String.valueOf(storeInfoEntityList.get(0).getShopId()));
                            flowerCakeShoppingAdapter = new FlowerCakeShoppingAdapter(FlowerCakeShoppingActivity.this, storeInfoEntityList);
                            // The adapter keeps these two labels, which lets it update the count
                            // and total from inside the grid. onStart passes them in again each
                            // time it refreshes.
                            flowerCakeShoppingAdapter.setTvTotal(tvTotals);
                            flowerCakeShoppingAdapter.setTvCount(tvCounts);
                            gvCake.setAdapter(flowerCakeShoppingAdapter);
                            gvCake.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The position indexes the same list the adapter was built
                                    // from. The chosen good is sent under the "shopInfoEntity"
                                    // key, while the count and total are sent as the labels'
                                    // displayed strings.
                                    StoreInfoEntity storeInfoEntity = storeInfoEntityList.get(position);
                                    Intent intentDetails = new Intent(FlowerCakeShoppingActivity.this, FlowerCakeShoppingDetailsActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("shopInfoEntity", storeInfoEntity);
                                    intentDetails.putExtras(bundle);
                                    intentDetails.putExtra("fcCount", tvCounts.getText().toString());
                                    intentDetails.putExtra("fcTotal", tvTotals.getText().toString());
                                    startActivity(intentDetails);
                                }
                            });
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 商铺点菜跳转
     *
     * @param context
     */
    public static void goToFlowerCakeShoppingActivity(Context context, ShopInfoEntity shopInfoEntity) {
        Intent intent = new Intent(context, FlowerCakeShoppingActivity.class);
        intent.putExtra("shopInfoEntity", shopInfoEntity);
        context.startActivity(intent);
    }

    /**
     * click 事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Attached only to the title bar's left view, and it closes the screen only when that
            // view's id is R.id.tv_left.
            switch (v.getId()) {
                case R.id.tv_left:
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_flower_cake_shopping);
        ButterKnife.bind(this);
        // Registering the shop by its id puts it in the shared ShoppingCart map before any goods
        // are loaded. An intent without the extra skips this step, but initView still reads the
        // shop.
        shopInfoEntity = (ShopInfoEntity) getIntent().getSerializableExtra("shopInfoEntity");
        if (shopInfoEntity != null) {
            ShoppingCart.shopsEntityMap.put(String.valueOf(shopInfoEntity.getId()), shopInfoEntity);
        }

        titleFour.getTvLeft().setOnClickListener(mOnClickListener);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first onStart has no list yet, so it fetches. Later ones, such as after coming back
        // from the details or cart screen, reread the cart totals from ShoppingCart and redraw the
        // grid without another request.
        if (storeInfoEntityList != null && storeInfoEntityList.size() > 0) {
            if (flowerCakeShoppingAdapter != null) {
                initCountTotal(String.valueOf(storeInfoEntityList.get(0).getShopId()));
                flowerCakeShoppingAdapter.setTvTotal(tvTotals);
                flowerCakeShoppingAdapter.setTvCount(tvCounts);
                flowerCakeShoppingAdapter.notifyDataSetChanged();
            }
        } else {
            getShopsListData();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!Utils.haveInternet()) {
            ToastUtils.show(getResources().getString(
                    R.string.comm_network_toast_tip));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 初始化控件数据
     */
    private void initView() {
        // Fills the header from shopInfoEntity alone. The logo URL is APIUtils.imgPrefix with the
        // logo attachment path appended.
        ImageLoader.getInstance().displayImage(APIUtils.imgPrefix + shopInfoEntity.getLogoAttachmentPath(), ivHead);
        tvName.setText(shopInfoEntity.getName());
        titleFour.getTvCenter().setText(shopInfoEntity.getName());
        // 加大左返回点击区域
        titleFour.getTvLeft().setPadding(
                (int) getResources().getDimension(R.dimen.d_20), 0,
                (int) getResources().getDimension(R.dimen.d_20), 0);
        Utils.materialRippleGray(this, titleFour.getTvLeft());

        // For example, a start time of 09:00 and an end time of 21:00 display as " 09:00-21:00",
        // and a send price of 20 displays as " ¥ 20".
        tvBusinessHours.setText(" " + shopInfoEntity.getStartTime() + "-" + shopInfoEntity.getEndTime());
        tvStartingPrice.setText(" ¥ " + shopInfoEntity.getSendPrice());

        marquee.setClickable(false);
        // The leading spaces pad the scrolling text. A shop with no notice text shows the
        // home_placard_no_data string instead.
        if (StringUtils.isNotEmpty(shopInfoEntity.getNotice())) {
            marquee.setText("  " + shopInfoEntity.getNotice());
        } else {
            marquee.setText("  " + getResources().getString(R.string.home_placard_no_data));
        }
    }

    /**
     * 获取分类商铺下内容
     */
    private void getShopsListData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject jsonObject = new JsonObject();
                // The request body carries only the shop's id. The goods then come back as
                // APIJsonResult<List<StoreInfoEntity>>.
                jsonObject.addProperty("shopId", shopInfoEntity.getId());

                Call<APIJsonResult<List<StoreInfoEntity>>> call = APIHelper.getInstance().getFlowerAndCaseGoods(jsonObject);
                APIUtils<List<StoreInfoEntity>> apiUtils = new APIUtils<List<StoreInfoEntity>>();
                APIJsonResult<List<StoreInfoEntity>> apiJsonResult = apiUtils.executeBody(call);

                // setKey is given the List<StoreInfoEntity> type and the "goodsList" key before
                // the message is sent, so it has already run by the time mHandler calls getDatas.
                apiJsonResult.setKey(new TypeToken<List<StoreInfoEntity>>() {
                }.getType(), "goodsList");

                Message msg = Message.obtain();
                msg.what = msgType_getFlowerAndCaseGoods;
                msg.obj = apiJsonResult;
                mHandler.sendMessage(msg);

            }
        }).start();
    }

    /**
     * 初始化当前商铺的数量和总价
     *
     * @param shopId
     */
    private void initCountTotal(String shopId) {
        // The item count comes from ShoppingCart under the given shopId. The price sum and the
        // removal below use the first good's shopId, which is the same value at both call sites.
        int counts = ShoppingCart.getShoppingCartNumber(shopId);
        if (counts > 0) {
            tvCounts.setVisibility(View.VISIBLE);
            tvCounts.setText(String.valueOf(counts));
            // For example, three items with a summed price of 45.5 show "3" and the result of
            // Utils.formatBigDecimal for 45.5.
            tvTotals.setText(String.valueOf(Utils.formatBigDecimal(ShoppingCart.getShoppingCartSumPrice(String.valueOf(storeInfoEntityList.get(0).getShopId())))));
        } else {
            tvCounts.setVisibility(View.GONE);
            tvTotals.setText("0.00");
            // When the count is 0 or below, the count badge is hidden, the total reads "0.00" and
            // the shop's entry is removed from ShoppingCart.
            ShoppingCart.removeShoppingCartShops(String.valueOf(storeInfoEntityList.get(0).getShopId()));
        }
    }

    @OnClick({R.id.rlShoppingico, R.id.rlPlacard})
    public void onClick(View view) {
        // Only these two ids arrive here, through the debouncing listeners. The cart screen gets
        // no extras.
        switch (view.getId()) {
            case R.id.rlShoppingico:
                Intent intent = new Intent(this, ShoppingCartActivity.class);
                startActivity(intent);
                break;
            case R.id.rlPlacard:
                Intent intent1 = new Intent(this, ShangChaoAfficheActivity.class);
                // Passes the shop's notice under "NoticeContent". The value may be null or empty;
                // the marquee's placeholder text is not sent.
                intent1.putExtra("NoticeContent", shopInfoEntity.getNotice());
                startActivity(intent1);
                break;
            default:
                break;
        }
    }
}
