/*
 * Shows the shopping cart tab: show() marks the page as shown and calls initDate, and onResume
 * repeats that load once the page has been shown. initDate checks the login flag, network and
 * location before resetting the edit row and calling queryCart. Worker threads call ShoppingCart
 * and post each result to mHandler under a message type. The handler updates ShoppingCart's local
 * state and calls initView, which rebuilds the list adapter from that state. The title's right
 * button toggles delete mode through editOperation, and iDelete carries that mode into every
 * rebuilt adapter.
 */
package com.prilalor.convenientlife.ui.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prilalor.R;
import com.prilalor.convenientlife.AppApplication;
import com.prilalor.convenientlife.bean.ShopInfoEntity;
import com.prilalor.convenientlife.common.ShoppingCart;
import com.prilalor.convenientlife.ui.activity.MainActivity;
import com.prilalor.convenientlife.ui.adapter.ShoppingCartShopsAdapter;
import com.prilalor.convenientlife.ui.widget.CustomLinearLayout;
import com.prilalor.convenientlife.ui.widget.ErrorTipView;
import com.prilalor.convenientlife.ui.widget.address.AddressUtils;
import com.prilalor.convenientlife.ui.widget.webview.HelpLoginView;
import com.prilalor.lib.common.FBase;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.net.APIJsonResult;
import com.prilalor.lib.utils.ToastUtils;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.prilalor.lib.views.TitleFourView;
import com.prilalor.lib.views.VCustomDialog;
import com.prilalor.lib.views.VCustomLoadingDialog;

import java.util.List;

public class ShoppingCartFragment extends FBase {
    @Bind(R.id.title_four) TitleFourView titleFour;
    @Bind(R.id.vLineTilte) View vLineTilte;
    @Bind(R.id.tvLocate) TextView tvLocate;
    @Bind(R.id.tv_address) TextView tvAddress;
    @Bind(R.id.llLocate) RelativeLayout llLocate;
    @Bind(R.id.cbAllChoice) CheckBox cbAllChoice;
    @Bind(R.id.tvAllDelete) TextView tvAllDelete;
    @Bind(R.id.rlAllDelete) RelativeLayout rlAllDelete;
    @Bind(R.id.lvShangchaoMain) CustomLinearLayout lvShangchaoMain;
    @Bind(R.id.svShoppingcart) ScrollView svShoppingcart;
    @Bind(R.id.tipInfoLinearLayout) TipInfoLinearLayout tipInfoLinearLayout;
    @Bind(R.id.llLoading) LoadingLinearLayout llLoading;
    @Bind(R.id.notLoginTips) HelpLoginView notLoginTips;
    @Bind(R.id.vErrorTipView) ErrorTipView vErrorTipView;

    /**
     * Stays false until show() is first called, so onResume does not load data for a tab that has
     * never been shown; nothing in this class sets it back to false.
     */
    private boolean pageState = false;// 页面状态
    /**
     * True only while the cart is in edit (delete) mode; cleared by setViewState and by the second
     * press in editOperation.
     */
    private boolean iDelete = false;// 是否是删除状态
    private boolean iAllDelete = false;// 是否全选

    /**
     * Cart count badge owned by MainActivity; every later badge update in this class and in the
     * adapter writes to this view.
     */
    private TextView tmpTvMainCounts;

    private VCustomLoadingDialog vCustomLoadingDialog;
    private VCustomDialog vCustomDialog;

    /**
     * what codes that tell mHandler which background call produced msg.obj and how to cast it.
     */
    private static final int msgType_queryCart = 0;
    private static final int msgType_shoppingCartSync = 1;
    private static final int msgType_removeAllCart = 2;
    private ShoppingCartShopsAdapter shoppingCartShopsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_shoppingcart, container, false);
        ButterKnife.bind(this, view);

        // The cast means the fragment must be hosted by MainActivity, otherwise a
        // ClassCastException is thrown here.
        tmpTvMainCounts = ((MainActivity) getActivity()).getTvMainCounts();

        // loading tis
        vCustomLoadingDialog = new VCustomLoadingDialog(getActivity());

        // The title's right text acts as the edit/done toggle; it stays hidden until initView
        // shows it after cart data arrives.
        titleFour.getTvRight().setOnClickListener(mOnClickListener);
        titleFour.getTvRight().setPadding(((int) getResources().getDimension(R.dimen.d_10)), 0, (int) getResources().getDimension(R.dimen.d_10), 0);
        Utils.materialRippleGray(getActivity(), titleFour.getTvRight());
        titleFour.getTvRight().setVisibility(View.GONE);

        cbAllChoice.setOnClickListener(mOnClickListener);
        tvAllDelete.setOnClickListener(mOnClickListener);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pageState) {
            initDate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound field; a worker result posted after this point is dropped by the
        // llLoading check in mHandler.
        ButterKnife.unbind(this);
    }

    /**
     * Rebuilds the cart screen from ShoppingCart's local state without any request. Example: a
     * cart count of 3 shows the badge with "3", and a count of 0 empties and hides it. An empty or
     * null shop list hides the edit button and shows the empty-cart tip, but the adapter is still
     * created so the list is cleared.
     */
    public void initView() {
        tipInfoLinearLayout.hide();
        titleFour.getTvRight().setVisibility(View.VISIBLE);

        List<ShopInfoEntity> shopsEntities = ShoppingCart.getShopInfoListEntity();

        int count = ShoppingCart.getShoppingCartNumber();
        if (count > 0) {
            tmpTvMainCounts.setVisibility(View.VISIBLE);
            tmpTvMainCounts.setText(String.valueOf(count));
        } else {
            tmpTvMainCounts.setText("");
            tmpTvMainCounts.setVisibility(View.GONE);
        }

        vErrorTipView.setVisibility(View.GONE);

        // A null list is treated the same as an empty one.
        int length = shopsEntities != null? shopsEntities.size() : 0;
        if(length <= 0) {
            titleFour.getTvRight().setVisibility(View.GONE);
            llLocate.setVisibility(View.GONE);
            noCommodityTip();
        }
        // A new adapter is made on each call so the rows pick up the current iDelete mode and the
        // fresh shop list.
        shoppingCartShopsAdapter = new ShoppingCartShopsAdapter(getActivity(), shopsEntities);
        shoppingCartShopsAdapter.setTvNumber(tmpTvMainCounts);
        shoppingCartShopsAdapter.setfBase(this);
        shoppingCartShopsAdapter.setiDelete(iDelete);
        lvShangchaoMain.setAdapter(shoppingCartShopsAdapter);
        lvShangchaoMain.bindLinearLayout();
    }


    /**
     * Shared by several views and dispatched by view id; it is also passed to
     * Utils.initNetWorkTipInfo in initDate.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_tip_refresh:
                    // Refresh reloads only when a connection exists; otherwise it just shows a
                    // toast.
                    if (!Utils.haveInternet()) {
                        ToastUtils.show(R.string.comm_network_toast_tip);
                    } else {
                        // 刷新页面
                        initDate();
                    }
                    break;
                case R.id.tv_right:
                    editOperation();
                    break;
                case R.id.cbAllChoice:
                    // Reads the check box state after the click, marks every commodity to match,
                    // then redraws so each row shows the new choice.
                    if (((CheckBox) v).isChecked()) {
                        iAllDelete = true;
                        ShoppingCart.chooseAlldeleteCommodity(true);
                    } else {
                        iAllDelete = false;
                        ShoppingCart.chooseAlldeleteCommodity(false);
                    }
                    initView();
                    break;
                case R.id.tvAllDelete:
                    // Stops here unless at least one commodity is checked, so the confirm dialog
                    // never opens for an empty selection.
                    if (!ShoppingCart.isCommChecked()) {
                        ToastUtils.show(R.string.shangchao_unchecked_comm);
                        break;
                    }
                    // Confirming closes the dialog and shows the loading dialog. It then runs
                    // ShoppingCart.removeAllCart on a worker thread and posts the result as
                    // msgType_removeAllCart. Cancelling does nothing beyond what the dialog itself
                    // does.
                    vCustomDialog = new VCustomDialog(getActivity(), new VCustomDialog.DialogClick() {
                        @Override
                        public void onClick(View view) {
                            vCustomDialog.dismiss();
                            vCustomLoadingDialog.show();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Message msg = Message.obtain();
                                    msg.what = msgType_removeAllCart;
                                    msg.obj = ShoppingCart.removeAllCart();
                                    mHandler.sendMessage(msg);
                                }
                            }).start();

                        }

                        @Override
                        public void onCancelClick(View view) {

                        }
                    });
                    ColorStateList whiteColor = getResources().getColorStateList(R.color.theme_main_text);
                    vCustomDialog.getCusContent().setTextColor(whiteColor);
                    vCustomDialog.setOkTitle(getActivity().getResources().getString(R.string.comm_ok_lbl));
                    vCustomDialog.setCusContent(getActivity().getResources().getString(R.string.shangchao_clear_hint));
                    vCustomDialog.show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Created without a Looper argument, so it handles messages on the thread that constructs the
     * fragment. All worker results come back here before any view is touched.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            APIJsonResult<String> jsonResultEntity;
            APIJsonResult<List<ShopInfoEntity>> jsonResultEntity_cart;
            // Views are unbound after onDestroyView, so late results are ignored.
            if (llLoading == null) {
                return;
            }
            switch (msg.what) {
                case msgType_queryCart:
                    llLoading.hide();
                    vCustomLoadingDialog.hide();
                    jsonResultEntity_cart = (APIJsonResult<List<ShopInfoEntity>>) msg.obj;
                    // A null result hides both loading indicators but leaves the previous list on
                    // screen.
                    if ( jsonResultEntity_cart == null ) {
                        return;
                    }
                    if( jsonResultEntity_cart.isSuccess() ) {
                        // Success with no shops clears the local cart so initView shows the empty
                        // tip. Success with shops syncs the local cart to the returned list and
                        // marks every commodity chosen before the redraw.
                        if(jsonResultEntity_cart.getDatas() == null || jsonResultEntity_cart.getDatas().size() <= 0) {
                            // 如果没有数据的话则需要该文本框显示提示暂无数据的情况
                            ShoppingCart.clearShoppingCart();
                            initView();
                        } else {
                            ShoppingCart.syncShoppingCart(jsonResultEntity_cart.getDatas());
                            ShoppingCart.initAllChooseCommodity(true);
                            initView();
                        }
                    } else {
                        // A failed query is shown the same as an empty cart.
                        errorHandle();
                    }
                    break;
                case msgType_shoppingCartSync:
                    jsonResultEntity = (APIJsonResult<String>) msg.obj;
                    // msg.obj is not null-checked in this branch. An unsuccessful sync leaves the
                    // shoppingcart_sync flag false, because shoppingCartSync cleared it before the
                    // call.
                    if (!jsonResultEntity.isSuccess()) {
                        return;
                    }
                    // The flag is set only after a successful sync; the edit row is then reset and
                    // the cart fetched again.
                    LocalSharedPreferences.setPreferenBoolean(getActivity(), "shoppingcart_sync", true);
                    setViewState();
                    queryCart();
                    break;
                case msgType_removeAllCart:
                    // The loading dialog shown on confirm is hidden whatever the result. Only a
                    // successful removal resets the edit row and fetches the cart again, so a
                    // failed one leaves the screen unchanged.
                    vCustomLoadingDialog.hide();
                    jsonResultEntity = (APIJsonResult<String>) msg.obj;
                    if (jsonResultEntity.isSuccess()) {
                        vCustomLoadingDialog.hide();
                        setViewState();
                        queryCart();
                    }
                default:
                    break;
            }
        }
    };

    /**
     * The first press enters delete mode: it shows the bottom row, sets the button to the OK text,
     * unselects every commodity and redraws. The second press leaves delete mode and shows the
     * loading dialog. It then fetches the cart, whose success path marks every commodity chosen
     * again.
     */
    public void editOperation() {
        if (!iDelete) {
            titleFour.getTvRight().setText(getResources().getString(R.string.comm_dia_ok));
            rlAllDelete.setVisibility(View.VISIBLE);
            iDelete = true;
            ShoppingCart.chooseAlldeleteCommodity(false);
            cbAllChoice.setChecked(false);
            initView();
        } else {
            titleFour.getTvRight().setText(getResources().getString(R.string.edit));
            rlAllDelete.setVisibility(View.GONE);
            iDelete = false;
            vCustomLoadingDialog.show();
            queryCart();
        }
    }

    /**
     * 查询购物车数据
     */
    private void queryCart(){
        // Each call starts its own thread and nothing orders these threads, so results reach the
        // handler in the order they finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = msgType_queryCart;
                msg.obj = ShoppingCart.queryCart();
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 购物车数据同步到服务器端
     */
    private void shoppingCartSync(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared before the request, so an interrupted or failed sync leaves
                // it false.
                LocalSharedPreferences.setPreferenBoolean(getActivity(), "shoppingcart_sync", false);
                Message msg = Message.obtain();
                msg.what = msgType_shoppingCartSync;
                msg.obj = ShoppingCart.shoppingCartSync();
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 页面数据初始化
     */
    private void initDate(){
        // 检测用户是否登录
        final boolean iState = LocalSharedPreferences.getPreferenBoolean(AppApplication.application, "login_state");
        // A missing login flag leads to the not-logged-in tip with the list and edit controls
        // hidden, and no request is made.
        if(iState) {
            // Without a connection the network tip is shown with this fragment's listener, and the
            // edit button is hidden.
            if(!Utils.haveInternet()){
                llLoading.hide();
                Utils.initNetWorkTipInfo(tipInfoLinearLayout, mOnClickListener);
                tipInfoLinearLayout.show();
                titleFour.getTvRight().setVisibility(View.GONE);
            } else {
                vErrorTipView.setVisibility(View.GONE);
                // Without a known location the location-failure tip with its refresh button is
                // shown and the cart is not queried.
                if (AddressUtils.getLocation() == null) {
                    vErrorTipView.setVisibility(View.VISIBLE);
                    vErrorTipView.getIvIcon().setImageResource(R.drawable.dinwei_shibai);
                    vErrorTipView.getLyOperation().setVisibility(View.GONE);
                    vErrorTipView.getBtnRef().setVisibility(View.VISIBLE);
                    vErrorTipView.getTvTipInfo().setText(getResources().getString(R.string.comm_dingwei_fail));
                } else {
                    // Only the district of the current location is shown in the address line.
                    tvAddress.setText(AddressUtils.getLocation().getDistrict());
                    tipInfoLinearLayout.hide();
                    llLoading.show();
                    notLoginTips.setVisibility(View.GONE);
                    lvShangchaoMain.setVisibility(View.VISIBLE);
                    llLocate.setVisibility(View.VISIBLE);

                    // 商品编辑功能那一排view
                    setViewState();

                    // 获取购物车详情
                    queryCart();
                }
            }
        } else {
            tipInfoLinearLayout.hide();
            titleFour.getTvRight().setVisibility(View.GONE);
            rlAllDelete.setVisibility(View.GONE);
            lvShangchaoMain.setVisibility(View.GONE);
            notLoginTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Treats a failed query like an empty cart, and also clears and hides the count badge.
     */
    private void errorHandle(){
        tmpTvMainCounts.setText("");
        tmpTvMainCounts.setVisibility(View.GONE);
        titleFour.getTvRight().setVisibility(View.GONE);
        llLocate.setVisibility(View.GONE);
        noCommodityTip();
    }
    /**
     * 无商品提示使用
     */
    private void noCommodityTip(){
        // Sets llLocate visible even though both callers hide it just before, so the location row
        // ends up visible beside the empty tip.
        vErrorTipView.setVisibility(View.VISIBLE);
        llLocate.setVisibility(View.VISIBLE);
        vErrorTipView.getIvIcon().setImageResource(R.drawable.gouwuche_wu);
        vErrorTipView.getBtnRef().setVisibility(View.GONE);
        vErrorTipView.getBtnSelect().setText(getResources().getString(R.string.order_go_store));
        vErrorTipView.getLyOperation().setVisibility(View.VISIBLE);
        vErrorTipView.getTvTipInfo().setText(getResources().getString(R.string.comm_shoppingcart_null_tip));

        // The button leads to the home tab through MainActivity.goTabShouYe, so it also depends on
        // the fragment being hosted by MainActivity.
        vErrorTipView.getBtnSelect().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).goTabShouYe();
            }
        });
    }

    /**
     * 商品编辑功能那一排view
     */
    private void setViewState(){
        // Resets only the edit row and iDelete; commodity selection in ShoppingCart is left as it
        // is.
        rlAllDelete.setVisibility(View.GONE);
        iDelete = false;
        titleFour.getTvRight().setText(getResources().getString(R.string.edit));
    }

    @Override
    public void show() {
        // Marks the page as shown so later onResume calls reload it, then loads it now.
        pageState = true;
        initDate();
    }

    /**
     * Nothing is done when the tab is hidden; pageState stays true, so onResume still reloads the
     * cart.
     */
    @Override
    public void hide() {

    }
}
