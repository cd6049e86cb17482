/*
 * Runs one request on a worker thread and passes its result to the main thread through mHandler.
 * initDataView then fills AptCoupon with that result. Pulling the list down repeats the same
 * request. The title bar, the no-use button and the adapter's rows all report clicks to the single
 * mOnClickListener. That listener builds the result Intent according to the clicked view's id.
 */
package com.prilalor.convenientlife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prilalor.R;
import com.prilalor.convenientlife.bean.CouponEntity;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.convenientlife.ui.adapter.AptCoupon;
import com.prilalor.lib.base.AptPullToBaseAdapter;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.common.Constant;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.views.TitleFourView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 选择优惠券：按 DownOrderStoreActivity 传来的 "amount"（商品小计）和 "shopType" 查询本单可用的优惠券
 * （generateOrderSelectCoupon，key couponList）并列出。点一张可用券（type 1、4）以 RESULT_OK 交回
 * "isUse"=true、"coupon_price"、"couponId"；点“不使用优惠券”交回 "isUse"=false；返回则不改。
 */
public class CouponSelectActivity extends BaseActivity {

    /**
     * Owns the coupon rows; its getDataCount and data state drive both the loading view and the
     * empty or error view.
     */
    private AptCoupon aptCoupon;
    private PullToRefreshListView lvMain;

    /**
     * Built on the main thread, so handleMessage runs there and may touch views. Only loadData
     * posts to it, always with an APIJsonResult in msg.obj.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            initDataView((APIJsonResult<List<CouponEntity>>) msg.obj);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_coupon_select);
        TitleFourView titleFourView = (TitleFourView) findViewById(R.id.title_four);
        titleFourView.setmOnClickListener(mOnClickListener);
        findViewById(R.id.tvNoUse).setOnClickListener(mOnClickListener);
        lvMain = (PullToRefreshListView) findViewById(R.id.lv_pulltorefresh_main);
        lvMain.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lvMain.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });
        aptCoupon = new AptCoupon(this, new ArrayList<CouponEntity>());
        aptCoupon.setAdpOnClickListener(mOnClickListener);
        lvMain.setAdapter(aptCoupon);
        loadData();
    }

    private void loadData() {
        // The LOADING state is shown only when the list is empty. On a pull-to-refresh, the rows
        // already shown stay until the reply arrives.
        if (aptCoupon.getDataCount() == 0) {
            aptCoupon.setDataState(Constant.DataState.LOADING);
        }
        // Both extras are read on the main thread and captured as finals for the worker. A missing
        // extra gives 0, so a call without "amount" asks for coupons for a zero subtotal.
        final double amount = getIntent().getDoubleExtra("amount", 0);
        final int shopType = getIntent().getIntExtra("shopType", 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("amount", amount);
                jsonObject.addProperty("shopType", shopType);
                // The request body holds exactly the two values read above, under the same names
                // as the extras.
                Call<APIJsonResult<List<CouponEntity>>> call = APIHelper.getInstance().generateOrderSelectCoupon(jsonObject);
                APIJsonResult<List<CouponEntity>> apiJsonResult = new APIUtils<List<CouponEntity>>().executeBody(call);
                // The list type is given through a TypeToken because the generic type is erased at
                // runtime. The coupons are taken from the reply's couponList key.
                apiJsonResult.setKey(new TypeToken<List<CouponEntity>>() {
                }.getType(), "couponList");
                Message msg = new Message();
                msg.obj = apiJsonResult;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    private void initDataView(APIJsonResult<List<CouponEntity>> apiJsonResult) {
        // The pull state is set to INVISIBLE whatever the outcome.
        aptCoupon.setState(AptPullToBaseAdapter.PullState.INVISIBLE);
        if (apiJsonResult.isSuccess()) {
            List<CouponEntity> couponEntitys = apiJsonResult.getDatas();
            // A null list is swapped for an empty one, so a successful reply with no coupons shows
            // the NULL state rather than ERROR.
            aptCoupon.setData(couponEntitys == null ? new ArrayList<CouponEntity>() : couponEntitys);
            aptCoupon.setDataState(aptCoupon.getDataCount() > 0 ? Constant.DataState.SUCCESS : Constant.DataState.NULL);
        } else {
            // On failure the rows already shown are kept; only the state and a toast change.
            aptCoupon.setDataState(Constant.DataState.ERROR);
            ToastUtils.show(R.string.comm_network_toast_tip);
        }
        // Ends the refresh spinner in both branches, including after the first load from onCreate.
        lvMain.onRefreshComplete();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A fresh Intent is made on each click. It is returned only when a case breaks out of
            // the switch; the cases that return leave any earlier result untouched.
            Intent data = new Intent();
            switch (v.getId()) {
                // Back sets no result, so the caller receives RESULT_CANCELED and keeps its
                // current coupon.
                case R.id.tv_left:
                    finish();
                    return;
                case R.id.tvNoUse:
                    data.putExtra("isUse", false);
                    break;
                case R.id.ivStateBg:  // AptCoupon 把行号放在 tag 里
                    // parseInt expects the tag to hold the row index as decimal text.
                    CouponEntity couponEntity = aptCoupon.getByPosition(Integer.parseInt(v.getTag().toString()));
                    // Only types 1 and 4 can be chosen. For example, a coupon of type 2 shows
                    // coupon_select_not_usable, and the screen stays open with no result.
                    if (couponEntity.getType() != 1 && couponEntity.getType() != 4) {
                        ToastUtils.show(R.string.coupon_select_not_usable);
                        return;
                    }
                    data.putExtra("isUse", true);
                    data.putExtra("coupon_price", couponEntity.getAmount());
                    data.putExtra("couponId", couponEntity.getId());
                    break;
                // Clicks from any other view are ignored, and the screen stays open.
                default:
                    return;
            }
            // Reached only from the no-use case and the usable-coupon case.
            setResult(RESULT_OK, data);
            finish();
        }
    };
}
