/*
 * Wires each field of a ShaoChaoShopAdapter.ViewHolder to its view in one shop row, and clears
 * those fields again. bind looks up each view by resource id under the given source, casts it to
 * the field's declared type and stores it. unbind sets the same fields back to null.
 * ButterKnife.bind, called from the holder's constructor, drives bind, so these ids have to match
 * the holder's @Bind fields and the row layout.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilalor.R;
import com.prilalor.lib.views.MaterialRippleLayout;

public class ShaoChaoShopAdapter$ViewHolder$$ViewBinder<T extends ShaoChaoShopAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which throws an IllegalStateException naming the quoted
   * field when the id is absent under source. So one missing view makes the whole bind fail
   * instead of leaving a null field. castView throws the same way, with the same field text, when
   * the found view is not the declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // vLine is declared as a plain View, so the found view is stored without a castView step.
    view = finder.findRequiredView(source, R.id.vLine, "field 'vLine'");
    target.vLine = view;
    view = finder.findRequiredView(source, R.id.ivShaoChaoIco, "field 'ivShaoChaoIco'");
    target.ivShaoChaoIco = (ImageView) finder.castView(view, R.id.ivShaoChaoIco, "field 'ivShaoChaoIco'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvCheck, "field 'tvCheck'");
    target.tvCheck = (TextView) finder.castView(view, R.id.tvCheck, "field 'tvCheck'");
    view = finder.findRequiredView(source, R.id.ivXin1, "field 'ivXin1'");
    target.ivXin1 = (ImageView) finder.castView(view, R.id.ivXin1, "field 'ivXin1'");
    view = finder.findRequiredView(source, R.id.ivXin2, "field 'ivXin2'");
    target.ivXin2 = (ImageView) finder.castView(view, R.id.ivXin2, "field 'ivXin2'");
    view = finder.findRequiredView(source, R.id.ivXin3, "field 'ivXin3'");
    target.ivXin3 = (ImageView) finder.castView(view, R.id.ivXin3, "field 'ivXin3'");
    view = finder.findRequiredView(source, R.id.ivXin4, "field 'ivXin4'");
    target.ivXin4 = (ImageView) finder.castView(view, R.id.ivXin4, "field 'ivXin4'");
    view = finder.findRequiredView(source, R.id.ivXin5, "field 'ivXin5'");
    target.ivXin5 = (ImageView) finder.castView(view, R.id.ivXin5, "field 'ivXin5'");
    view = finder.findRequiredView(source, R.id.tvBusinessHours, "field 'tvBusinessHours'");
    target.tvBusinessHours = (TextView) finder.castView(view, R.id.tvBusinessHours, "field 'tvBusinessHours'");
    view = finder.findRequiredView(source, R.id.tvNotice, "field 'tvNotice'");
    target.tvNotice = (TextView) finder.castView(view, R.id.tvNotice, "field 'tvNotice'");
    // rlShopInfo and the five flCommodity frames below are the views the adapter gives click
    // listeners and entity tags, so their ids must stay in step with the cases in its click
    // handler.
    view = finder.findRequiredView(source, R.id.rlShopInfo, "field 'rlShopInfo'");
    target.rlShopInfo = (RelativeLayout) finder.castView(view, R.id.rlShopInfo, "field 'rlShopInfo'");
    view = finder.findRequiredView(source, R.id.mrShapInfo, "field 'mrShapInfo'");
    target.mrShapInfo = (MaterialRippleLayout) finder.castView(view, R.id.mrShapInfo, "field 'mrShapInfo'");
    view = finder.findRequiredView(source, R.id.ivCommodity1, "field 'ivCommodity1'");
    target.ivCommodity1 = (ImageView) finder.castView(view, R.id.ivCommodity1, "field 'ivCommodity1'");
    view = finder.findRequiredView(source, R.id.flCommodity1, "field 'flCommodity1'");
    target.flCommodity1 = (FrameLayout) finder.castView(view, R.id.flCommodity1, "field 'flCommodity1'");
    view = finder.findRequiredView(source, R.id.ivCommodity2, "field 'ivCommodity2'");
    target.ivCommodity2 = (ImageView) finder.castView(view, R.id.ivCommodity2, "field 'ivCommodity2'");
    view = finder.findRequiredView(source, R.id.flCommodity2, "field 'flCommodity2'");
    target.flCommodity2 = (FrameLayout) finder.castView(view, R.id.flCommodity2, "field 'flCommodity2'");
    view = finder.findRequiredView(source, R.id.ivCommodity3, "field 'ivCommodity3'");
    target.ivCommodity3 = (ImageView) finder.castView(view, R.id.ivCommodity3, "field 'ivCommodity3'");
    view = finder.findRequiredView(source, R.id.flCommodity3, "field 'flCommodity3'");
    target.flCommodity3 = (FrameLayout) finder.castView(view, R.id.flCommodity3, "field 'flCommodity3'");
    view = finder.findRequiredView(source, R.id.ivCommodity4, "field 'ivCommodity4'");
    target.ivCommodity4 = (ImageView) finder.castView(view, R.id.ivCommodity4, "field 'ivCommodity4'");
    view = finder.findRequiredView(source, R.id.flCommodity4, "field 'flCommodity4'");
    target.flCommodity4 = (FrameLayout) finder.castView(view, R.id.flCommodity4, "field 'flCommodity4'");
    view = finder.findRequiredView(source, R.id.ivCommodity5, "field 'ivCommodity5'");
    target.ivCommodity5 = (ImageView) finder.castView(view, R.id.ivCommodity5, "field 'ivCommodity5'");
    view = finder.findRequiredView(source, R.id.flCommodity5, "field 'flCommodity5'");
    target.flCommodity5 = (FrameLayout) finder.castView(view, R.id.flCommodity5, "field 'flCommodity5'");
    // The adapter shows or hides this container as a whole, depending on the goods count and the
    // home flag.
    view = finder.findRequiredView(source, R.id.lyShopCommodity, "field 'lyShopCommodity'");
    target.lyShopCommodity = (LinearLayout) finder.castView(view, R.id.lyShopCommodity, "field 'lyShopCommodity'");
    // Because a failed lookup throws at once, a layout that lacks an earlier id leaves later
    // fields such as this one unset.
    view = finder.findRequiredView(source, R.id.rlItem, "field 'rlItem'");
    target.rlItem = (RelativeLayout) finder.castView(view, R.id.rlItem, "field 'rlItem'");
  }

  /**
   * Nulls every field that bind set, so the holder stops referencing the row's views; the holder
   * cannot be used again until bind runs.
   */
  @Override public void unbind(T target) {
    target.vLine = null;
    target.ivShaoChaoIco = null;
    target.tvName = null;
    target.tvCheck = null;
    target.ivXin1 = null;
    target.ivXin2 = null;
    target.ivXin3 = null;
    target.ivXin4 = null;
    target.ivXin5 = null;
    target.tvBusinessHours = null;
    target.tvNotice = null;
    target.rlShopInfo = null;
    target.mrShapInfo = null;
    target.ivCommodity1 = null;
    target.flCommodity1 = null;
    target.ivCommodity2 = null;
    target.flCommodity2 = null;
    target.ivCommodity3 = null;
    target.flCommodity3 = null;
    target.ivCommodity4 = null;
    target.flCommodity4 = null;
    target.ivCommodity5 = null;
    target.flCommodity5 = null;
    target.lyShopCommodity = null;
    target.rlItem = null;
  }
}
