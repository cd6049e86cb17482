/*
 * Wires ShangChaoActivity's layout to its fields and click handlers through ButterKnife. bind
 * looks up each required view by resource id in the source, casts it to the field's declared type
 * and stores it on the activity. It also attaches debounced click listeners to four clickable
 * views, and unbind clears the same fields. The activity must have inflated a layout holding every
 * one of these ids before bind runs. The fields and handlers set here must stay in step with the
 * @Bind and @OnClick annotations in ShangChaoActivity.
 */
package com.prilalor.convenientlife.ui.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilalor.R;
import com.prilalor.convenientlife.ui.widget.DistrictNoOpenView;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.TipInfoLinearLayout;

public class ShangChaoActivity$$ViewBinder<T extends ShangChaoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Called from ButterKnife.bind(this) in onCreate, where source is the activity itself. Views are
   * resolved one after another, so the first id missing from the layout stops binding with an
   * exception from findRequiredView. That exception's message names the field and methods given in
   * the description string, and the fields after it stay null.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    // castView checks the found view against the field's type and fails with the given description
    // if they differ, for example if iv_left were not an ImageView in the layout.
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    // iv_right backs both the ivRight field and two handlers. Its single listener calls
    // onClick(View) first, which opens store search for the shop, and then the no-argument
    // onClick().
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight', method 'onClick', and method 'onClick'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    // DebouncingOnClickListener drops further clicks that arrive before the current one has been
    // handled, so a fast double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
        target.onClick();
      }
    });
    // ivNews sends its clicks to onClick(View), which opens the shop chat or the login screen.
    view = finder.findRequiredView(source, R.id.ivNews, "field 'ivNews' and method 'onClick'");
    target.ivNews = finder.castView(view, R.id.ivNews, "field 'ivNews'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_unreadmsg, "field 'ivUnreadmsg'");
    target.ivUnreadmsg = finder.castView(view, R.id.iv_unreadmsg, "field 'ivUnreadmsg'");
    view = finder.findRequiredView(source, R.id.rlNews, "field 'rlNews'");
    target.rlNews = finder.castView(view, R.id.rlNews, "field 'rlNews'");
    view = finder.findRequiredView(source, R.id.rlTitle, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rlTitle, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.vLineTilte, "field 'vLineTilte'");
    // vLineTilte is declared as a plain View, so the found view is stored without castView. The
    // same holds for vLine and viewLine below.
    target.vLineTilte = view;
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tv_description, "field 'tvDescription'");
    // The description bar is both a field and a click target; tapping it opens the shop notice
    // screen through onClick(View).
    view = finder.findRequiredView(source, R.id.rl_description, "field 'rlDescription' and method 'onClick'");
    target.rlDescription = finder.castView(view, R.id.rl_description, "field 'rlDescription'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lvMenu, "field 'lvMenu'");
    target.lvMenu = finder.castView(view, R.id.lvMenu, "field 'lvMenu'");
    view = finder.findRequiredView(source, R.id.lyClass, "field 'lyClass'");
    target.lyClass = finder.castView(view, R.id.lyClass, "field 'lyClass'");
    view = finder.findRequiredView(source, R.id.hsvClassification, "field 'hsvClassification'");
    target.hsvClassification = finder.castView(view, R.id.hsvClassification, "field 'hsvClassification'");
    view = finder.findRequiredView(source, R.id.vLine, "field 'vLine'");
    target.vLine = view;
    view = finder.findRequiredView(source, R.id.lvContent, "field 'lvContent'");
    target.lvContent = finder.castView(view, R.id.lvContent, "field 'lvContent'");
    view = finder.findRequiredView(source, R.id.llCommodityLoading, "field 'llCommodityLoading'");
    target.llCommodityLoading = finder.castView(view, R.id.llCommodityLoading, "field 'llCommodityLoading'");
    view = finder.findRequiredView(source, R.id.tipCommodity, "field 'tipCommodity'");
    target.tipCommodity = finder.castView(view, R.id.tipCommodity, "field 'tipCommodity'");
    view = finder.findRequiredView(source, R.id.tipInfoLinearLayout, "field 'tipInfoLinearLayout'");
    target.tipInfoLinearLayout = finder.castView(view, R.id.tipInfoLinearLayout, "field 'tipInfoLinearLayout'");
    view = finder.findRequiredView(source, R.id.llLoading, "field 'llLoading'");
    target.llLoading = finder.castView(view, R.id.llLoading, "field 'llLoading'");
    view = finder.findRequiredView(source, R.id.districtNoOpenView, "field 'districtNoOpenView'");
    target.districtNoOpenView = finder.castView(view, R.id.districtNoOpenView, "field 'districtNoOpenView'");
    view = finder.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.viewLine = view;
    view = finder.findRequiredView(source, R.id.tvTotals, "field 'tvTotals'");
    target.tvTotals = finder.castView(view, R.id.tvTotals, "field 'tvTotals'");
    view = finder.findRequiredView(source, R.id.rlOperation, "field 'rlOperation'");
    target.rlOperation = finder.castView(view, R.id.rlOperation, "field 'rlOperation'");
    view = finder.findRequiredView(source, R.id.ivGonggao, "field 'ivGonggao'");
    target.ivGonggao = finder.castView(view, R.id.ivGonggao, "field 'ivGonggao'");
    // The cart icon is the last clickable view; its click opens ShoppingCartActivity.
    view = finder.findRequiredView(source, R.id.ivShopping, "field 'ivShopping' and method 'onClick'");
    target.ivShopping = finder.castView(view, R.id.ivShopping, "field 'ivShopping'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvCounts, "field 'tvCounts'");
    target.tvCounts = finder.castView(view, R.id.tvCounts, "field 'tvCounts'");
    view = finder.findRequiredView(source, R.id.rlShoppingico, "field 'rlShoppingico'");
    target.rlShoppingico = finder.castView(view, R.id.rlShoppingico, "field 'rlShoppingico'");
    view = finder.findRequiredView(source, R.id.tvTotalsLbl, "field 'tvTotalsLbl'");
    target.tvTotalsLbl = finder.castView(view, R.id.tvTotalsLbl, "field 'tvTotalsLbl'");
  }

  /**
   * Nulls every field that bind assigned, so the activity no longer references those views.
   */
  @Override public void unbind(T target) {
    target.ivLeft = null;
    target.tvCenter = null;
    target.ivRight = null;
    target.ivNews = null;
    target.ivUnreadmsg = null;
    target.rlNews = null;
    target.rlTitle = null;
    target.vLineTilte = null;
    target.tvDescription = null;
    target.rlDescription = null;
    target.lvMenu = null;
    target.lyClass = null;
    target.hsvClassification = null;
    target.vLine = null;
    target.lvContent = null;
    target.llCommodityLoading = null;
    target.tipCommodity = null;
    target.tipInfoLinearLayout = null;
    target.llLoading = null;
    target.districtNoOpenView = null;
    target.viewLine = null;
    target.tvTotals = null;
    target.rlOperation = null;
    target.ivGonggao = null;
    target.ivShopping = null;
    target.tvCounts = null;
    target.rlShoppingico = null;
    target.tvTotalsLbl = null;
  }
}
