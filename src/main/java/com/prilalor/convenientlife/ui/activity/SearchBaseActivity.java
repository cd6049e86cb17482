/*
 * Provides a base search screen with a search box, a loading view, a tip view and a container for
 * the subclass's own view. A search stores its key and, if the network is up, shows loading and
 * passes the key to the subclass's loadData(String). The subclass then posts one of three message
 * codes to mHandler. The handler hides loading and shows the filled view, a no-data tip, or a
 * network tip whose refresh button repeats the last search.
 */
package com.prilalor.convenientlife.ui.activity;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prilalor.R;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.utils.Utils;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.SearchView;
import com.prilalor.lib.views.TipInfoLinearLayout;

public abstract class SearchBaseActivity extends BaseActivity {

    private final String Tag = "======== SearchBaseActivity ========";

    @Bind(R.id.vSearchView)
    SearchView vSearchView;
    @Bind(R.id.tipInfoLinearLayout)
    TipInfoLinearLayout tipInfoLinearLayout;
    @Bind(R.id.llLoading)
    LoadingLinearLayout llLoading;
    @Bind(R.id.llMain)
    LinearLayout llMain;

    public Resources res;
    /**
     * Holds the last key from the search box, which the refresh button reuses. It is null until a
     * first search.
     */
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_adderss_search);
        // Binding must come before init, because init uses all four bound fields.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        res = getResources();
        vSearchView.setHint(getSearchHint());
        vSearchView.setSearchInterface(mSearchInterface);
        llLoading.setBackgroundColor(res.getColor(R.color.c_ffffff));
        tipInfoLinearLayout.setBackgroundColor(res.getColor(R.color.c_ffffff));
        View mainView = getMainView();
        llMain.addView(mainView);
    }

    /**
     * Checks the network before each load. Offline, it hides loading and sets up the tip view with
     * a refresh listener. Online, it shows loading and calls loadData(key) without waiting. The
     * subclass reports back through mHandler.
     */
    private void loadData() {
        if (!Utils.haveInternet()) {
            llLoading.hide();
            tipInfoLinearLayout.show();
            Utils.initNetWorkTipInfo(tipInfoLinearLayout, mOnClickListener);
        } else {
            llLoading.show();
            loadData(key);
        }
    }

    // 设置返回按钮的监听器
    public void setivfanhuiClickListener(View.OnClickListener mOnClickListener) {
        vSearchView.setivfanhuiClickListener(mOnClickListener);
    }

    // 设置是否显示文本输入框的文字
    public void isHideText(boolean ishide) {
        // Only true has an effect; false does not bring back hidden text.
        if (ishide) {
            vSearchView.hideText();
        }
    }

    // 用来处理handler消息的
    public Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgType_Ref_Success:
                    llLoading.hide();
                    tipInfoLinearLayout.hide();
                    initViewData();
                    break;
                case msgType_Ref_Nodata:
                    llLoading.hide();
                    tipInfoLinearLayout.reInitView();
                    tipInfoLinearLayout.setTipInfo(getNoDataTip());
                    ColorStateList WhiteColor = getResources().getColorStateList(R.color.theme_main_text);
                    tipInfoLinearLayout.getTipInfoTextView().setTextColor(WhiteColor);
                    tipInfoLinearLayout.show();
                    break;
                case msgType_Ref_Error:
                    llLoading.hide();
                    tipInfoLinearLayout.show();
                    Utils.initNetWorkTipInfo(tipInfoLinearLayout, mOnClickListener);
                    break;

            }
        }
    };
    /**
     * These are constant expressions, so the switch above can use them as case labels even though
     * they are instance fields.
     */
    public final int msgType_Ref_Success = 1;
    public final int msgType_Ref_Nodata = 2;
    public final int msgType_Ref_Error = 3;

    // 点击监听器
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_tip_refresh:
                    loadData();
                    break;
                default:
                    break;
            }

        }
    };

    // 搜索回调
    private SearchView.SearchInterface mSearchInterface = new SearchView.SearchInterface() {

        @Override
        public void search(String pKey) {
            // The key is saved before loading so a later refresh repeats this same search.
            key = pKey;
            loadData();
        }
    };

    /**
     * 搜索框的提示语
     */
    public abstract int getSearchHint();

    /**
     * 获取主要界面
     */
    public abstract View getMainView();

    /**
     * 获取不同的无数据提示语 在Handler的case msgType_Ref_Nodata中调用
     */
    public abstract int getNoDataTip();

    /**
     * 加载数据的方法在这个方法中去实现数据的获取
     *
     * @param pKey
     */
    public abstract void loadData(String pKey);

    /**
     * 获取数据成功后对控件的填充
     */
    public abstract void initViewData();

}
