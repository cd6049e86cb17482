/*
 * Inflates a fixed tip layout into itself and exposes its four parts through setters and getters.
 * Each setter only turns its part on when given a nonzero id, so the visible set grows with each
 * call. reInitView turns all four off again, and show and hide toggle the whole control.
 */
package com.prilalor.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilalor.lib.R;

/**
 * 提示控件: 一张图片、一行提示、一行备注和一个重新加载按钮，可隐藏。
 * 资源 id 为 0 的部分不显示；reInitView 把各部分都收起，之后的 setTipXxx 逐个显示。
 */
public class TipInfoLinearLayout extends LinearLayout {

    /**
     * Root of the inflated content, reachable from outside only through getllMain.
     */
    private LinearLayout llMain;
    private ImageView ivTip;
    private TextView tvTipInfo;
    private TextView tvTipRemark;
    private Button btRefresh;

    public TipInfoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The XML path leaves each part as the layout file declares it; no custom attributes are
        // read.
        initView(context);
    }

    /**
     * @param tipImage   图片资源, 0 不显示
     * @param tipInfo    提示文字资源, 0 不显示
     * @param tipRemark  备注文字资源, 0 不显示
     * @param refreshText 重新加载按钮文字资源, 0 不显示
     */
    public TipInfoLinearLayout(Context context, int tipImage, int tipInfo, int tipRemark, int refreshText) {
        super(context);
        // Inflation must come before the setters, which use the child views looked up here.
        initView(context);
        // A 0 argument skips that setter, leaving the part's visibility as the inflated layout
        // sets it.
        setTipImage(tipImage);
        setTipInfo(tipInfo);
        setTipRemark(tipRemark);
        setTipRefreshButtonText(refreshText);
    }

    private void initView(Context context) {
        // Attaches the inflated views directly under this layout, so the lookups below search this
        // view's own children.
        LayoutInflater.from(context).inflate(R.layout.v_tip_info, this, true);
        llMain = (LinearLayout) findViewById(R.id.llMain);
        ivTip = (ImageView) findViewById(R.id.iv_tip);
        tvTipInfo = (TextView) findViewById(R.id.tv_tip_info);
        tvTipRemark = (TextView) findViewById(R.id.tv_tip_remark);
        btRefresh = (Button) findViewById(R.id.bt_tip_refresh);
    }

    public void reInitView() {
        ivTip.setVisibility(GONE);
        tvTipInfo.setVisibility(GONE);
        tvTipRemark.setVisibility(GONE);
        btRefresh.setVisibility(GONE);
    }

    public void setTipImage(int resId) {
        // Resource id 0 is skipped and the previous image and visibility stay; call reInitView
        // first to clear parts.
        if (resId != 0) {
            ivTip.setImageResource(resId);
            ivTip.setVisibility(VISIBLE);
        }
    }

    public void setTipInfo(int resId) {
        if (resId != 0) {
            tvTipInfo.setText(resId);
            tvTipInfo.setVisibility(VISIBLE);
        }
    }

    public void setTipRemark(int resId) {
        if (resId != 0) {
            tvTipRemark.setText(resId);
            tvTipRemark.setVisibility(VISIBLE);
        }
    }

    public void setTipRefreshButtonText(int resId) {
        if (resId != 0) {
            btRefresh.setText(resId);
            btRefresh.setVisibility(VISIBLE);
        }
    }

    /**
     * @param px 图片的上边距, 像素
     */
    public void setTipImageMarginTop(int px) {
        // The image's parent must be a LinearLayout, since its params are cast to that type;
        // setting them again applies the new margin in the next layout pass.
        LayoutParams lp = (LayoutParams) ivTip.getLayoutParams();
        lp.topMargin = px;
        ivTip.setLayoutParams(lp);
    }

    public void show() {
        // Shows the control as a whole; the parts keep their own visibility.
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public LinearLayout getllMain() {
        return llMain;
    }

    public ImageView getTipImageView() {
        return ivTip;
    }

    public TextView getTipInfoTextView() {
        return tvTipInfo;
    }

    public TextView getTipRemarkTextView() {
        return tvTipRemark;
    }

    public Button getRefreshButton() {
        return btRefresh;
    }
}
