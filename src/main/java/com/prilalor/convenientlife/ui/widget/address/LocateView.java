/*
 * Shows the current location's name: tapping the locate icon checks connectivity, shows a loading
 * dialog and asks AddressUtils for a location. Each AddressUtils callback first tells an optional
 * LoactePoiInfoListener and then posts a Message to handler, so locateError or locateSuccess
 * update tvAddress and dismiss the dialog on the handler's thread. A list of nearby points of
 * interest goes only to the listener and never changes the view itself.
 */
package com.prilalor.convenientlife.ui.widget.address;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.prilalor.R;
import com.prilalor.lib.utils.DialogUtils;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.VCustomLoadingDialog;

import java.util.List;

public class LocateView extends RelativeLayout {

    private final String Tag = "======== LocateView ========";

    /**
     * The two message codes for handler: msg.obj holds an Integer locType for 0 and a PoiInfo for
     * 1.
     */
    private final int msg_type_locate_error = 0;
    private final int msg_type_locate_success = 1;

    private VCustomLoadingDialog mVCustomLoadingDialog;

    @Bind(R.id.llLocate)
    RelativeLayout llLocate;

    @Bind(R.id.tvLocate)
    TextView tvLocate;

    @Bind(R.id.tv_address)
    TextView tvAddress;

    @Bind(R.id.iv_locate)
    ImageView ivLocate;

    private Context context;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the view,
     * so UI updates run there whatever thread AddressUtils calls back on.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case msg_type_locate_error:

                    // msg.obj is an autoboxed Integer, so a message sent with a null obj would
                    // throw here when unboxed.
                    int locType = (int) msg.obj;
                    locateError(locType);
                    break;

                case msg_type_locate_success:

                    PoiInfo poiInfo = (PoiInfo) msg.obj;
                    locateSuccess(poiInfo);
                    break;
            }
        }
    };

    /**
     * There is no single-Context constructor, so the view is built from XML or with an explicit
     * AttributeSet.
     */
    public LocateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }
    public LocateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs){
        this.context = context;
        // attachToRoot true inflates v_locate straight into this RelativeLayout, and it must come
        // before ButterKnife.bind, which looks up the inflated children.
        LayoutInflater.from(context).inflate(R.layout.v_locate, this, true);
        ButterKnife.bind(this);

        // One dialog is made per view and reused by every location call, which shows it and then
        // dismisses it on error or success.
        mVCustomLoadingDialog = DialogUtils.getLoadingDialog(context);
    }

    @OnClick({R.id.iv_locate, R.id.tvLocate})
    public void onClick(View view) {
        // Both bound ids reach this method, but only iv_locate acts; a tvLocate click matches no
        // case and does nothing.
        switch (view.getId()) {
            case R.id.iv_locate:

                location();

                break;
        }
    }

    public void location(){
        // The loading text is set first, so either outcome later overwrites it with a name or an
        // error text.
        tvAddress.setText(context.getResources().getString(R.string.locate_loading));
        // Offline, no lookup starts: an error with locType 0 is posted at once and the listener is
        // not told.
        if(!Utils.haveInternet()){
            Message msg = Message.obtain();
            msg.what = msg_type_locate_error;
            msg.obj = 0;
            handler.sendMessage(msg);
        }else{
            mVCustomLoadingDialog.show();
            // A new AddressUtils is made for each call, so repeated taps start separate,
            // uncoordinated lookups.
            AddressUtils addressUtils = new AddressUtils();
            addressUtils.LocatioHnandle(new AddressUtils.LocatioHnandleListener() {

                @Override
                public void loacteBDLocation(BDLocation location) {

                }

                @Override
                public void loacteError(int locType) {
                    // The listener is called on whatever thread delivers this callback, before the
                    // handler message, so it learns the result before tvAddress changes.
                    if (loactePoiInfoListener != null) {
                        loactePoiInfoListener.loactePoiInfoError();
                    }
                    Message msg = Message.obtain();
                    msg.what = msg_type_locate_error;
                    msg.obj = locType;
                    handler.sendMessage(msg);
                }

                @Override
                public void loacteSuccess(PoiInfo poiInfo) {
                    if (loactePoiInfoListener != null) {
                        loactePoiInfoListener.locateSuccess(poiInfo);
                    }
                    Message msg = Message.obtain();
                    msg.what = msg_type_locate_success;
                    msg.obj = poiInfo;
                    handler.sendMessage(msg);
                }

                @Override
                public void loactePoiInfoSuccess(List<PoiInfo> poiInfoList) {
                    if (loactePoiInfoListener != null) {
                        loactePoiInfoListener.loactePoiInfoSuccess(poiInfoList);
                    }
                }
            });
        }
    }

    /**
     * The text is chosen by checking connectivity again when the message is handled: offline shows
     * a toast and the network error text, online shows the server error text.
     */
    private void locateError(int locType){
        if (!Utils.haveInternet()) {
            ToastUtils.show(R.string.comm_network_toast_tip);
            tvAddress.setText(R.string.locate_error_net);
        } else {
            tvAddress.setText(R.string.locate_error_server);
        }
        mVCustomLoadingDialog.dismiss();
    }

    private void locateSuccess(PoiInfo poiInfo){
        // A null poiInfo would throw here, before the dialog is dismissed.
        tvAddress.setText(poiInfo.name);
        mVCustomLoadingDialog.dismiss();
    }


    public interface LoactePoiInfoListener{

        void locateSuccess(PoiInfo poiInfo);

        void loactePoiInfoError();

        void loactePoiInfoSuccess(List<PoiInfo> poiInfoList);
    }

    /**
     * Null until a setter call; each callback checks for null before using it.
     */
    private LoactePoiInfoListener loactePoiInfoListener;

    public void setLoactePoiInfoListener(LoactePoiInfoListener loactePoiInfoListener) {
        this.loactePoiInfoListener = loactePoiInfoListener;
    }

    /**
     * Replaces any click listener already on tvAddress; the view is bound in the constructor, so
     * this is callable right after creation.
     */
    public void settvAddressClickListener(OnClickListener tvAddressClickListener){
        tvAddress.setOnClickListener(tvAddressClickListener);
    }
}
