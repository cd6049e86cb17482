/*
 * Composite view for redeeming a coupon code. Pressing save with non-empty text sends the code to
 * the server on a worker thread, and the result comes back to the UI thread through mHandler as a
 * COUPON_EXCHANGE message. On success the listener receives the coupon entity, the input is
 * cleared and the server message is shown; on failure a network tip or the server message is
 * shown. Tapping the right-hand drawable of the input clears it.
 */
package com.prilalor.convenientlife.ui.widget.address;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prilalor.R;
import com.prilalor.convenientlife.bean.CouponEntity;
import com.prilalor.convenientlife.net.APIHelper;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.net.APIUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;

import retrofit2.Call;

/**
 * 优惠券兑换
 */
public class CouponExchangeUtils extends LinearLayout {

    /**
     * Message code that carries an exchange result from the worker thread to mHandler.
     */
    private final int COUPON_EXCHANGE = 1;
    private Context context;
    @Bind(R.id.etInput)
    EditText etInput;
    @Bind(R.id.tvSave)
    TextView tvSave;
    @Bind(R.id.ll_edit_input_view)
    LinearLayout llEditInputView;


    private GetCouponExchangeListener getCouponExchangeListener;

    public CouponExchangeUtils(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);

    }

    public CouponExchangeUtils(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Called from both constructors; the layout must be inflated into this view before
     * ButterKnife.bind so the bound ids can be found.
     */
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.v_coupon_exchange, this, true);
        ButterKnife.bind(this);
        this.context = context;
        etInput.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of the compound drawables is the right-hand one, used here as a clear
                // button.
                Drawable drawable = etInput.getCompoundDrawables()[2];
                // 如果右边没有图片，不再处理
                if (drawable == null)
                    return false;
                // 如果不是抬起事件，不再处理
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // Only a release over the drawable area clears the text; for example with width
                // 400, right padding 10 and a 40-pixel drawable, a release at x greater than 350
                // clears it. Returning false lets the EditText still handle the touch normally.
                if (event.getX() > etInput.getWidth() - etInput.getPaddingRight() - drawable.getIntrinsicWidth()) {
                    etInput.setText("");
                }
                return false;
            }
        });
    }

    @OnClick(R.id.tvSave)
    public void onClick() {
        // Empty input shows a prompt instead of sending a request; whitespace-only text is still
        // sent.
        if (!etInput.getText().toString().equals("")) {
            exchangeCoupon();
        }
        else {
            ToastUtils.show(R.string.coupon_exchange_null);
        }
    }

    /**
     * 兑换优惠券
     */
    private void exchangeCoupon() {
        // The text is read on the UI thread before the worker starts, so the request uses the code
        // as it was when save was pressed.
        final String password = etInput.getText().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("password", password);
                jsonObject.addProperty("amount", 0);
                Call<APIJsonResult<CouponEntity>> call = APIHelper.getInstance().exchangeCoupon(jsonObject);
                APIUtils<CouponEntity> apiUtils = new APIUtils<>();
                APIJsonResult<CouponEntity> apiJsonResult = apiUtils.executeBody(call);
                apiJsonResult.setKey(new TypeToken<CouponEntity>() {
                }.getType(), "coupon");
                Message msg = Message.obtain();
                msg.what = COUPON_EXCHANGE;
                msg.obj = apiJsonResult;
                // Sending through the handler moves result handling back to the UI thread, where
                // views and toasts can be touched.
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Created with the no-argument Handler constructor while the view is being built, so it runs
     * on the looper of the constructing thread, normally the UI thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COUPON_EXCHANGE: {
                    APIJsonResult<CouponEntity> jsonResult = (APIJsonResult) msg.obj;
                    if (jsonResult.isSuccess()) {
                        // The listener is called without a null check, so
                        // setGetCouponExchangeListener is expected to have been called before any
                        // exchange can succeed.
                        getCouponExchangeListener.getCouponExchange(jsonResult.getDatas());
                        etInput.setText("");
                        ToastUtils.show(jsonResult.getMessage());
                    }
                    else {
                        // A timeout or missing connection gets the generic network tip; any other
                        // failure shows the server's message.
                        if (jsonResult.isTimeout() || !Utils.haveInternet()) {
                            ToastUtils.show(R.string.comm_network_toast_tip);
                            return;
                        }

                        ToastUtils.show(jsonResult.getMessage());
                    }
                }
                break;
            }
        }
    };

    /**
     * Registers the single receiver of successful exchanges; a later call replaces the earlier
     * one.
     */
    public void setGetCouponExchangeListener(GetCouponExchangeListener getCouponExchangeListener) {
        this.getCouponExchangeListener = getCouponExchangeListener;
    }

    public interface GetCouponExchangeListener {
        public void getCouponExchange(CouponEntity couponEntity);
    }
}
