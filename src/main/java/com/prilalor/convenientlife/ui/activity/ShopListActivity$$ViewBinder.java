/*
 * Binds ShopListActivity's six annotated fields to views in its layout and clears them on unbind.
 * Each id is looked up as required and cast to its field's type, except vLineTilte, which is a
 * plain View and is stored without a cast. No click listeners are attached here; ShopListActivity
 * wires tv_left itself through titleFour.
 */
package com.prilalor.convenientlife.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.prilalor.R;

public class ShopListActivity$$ViewBinder<T extends com.prilalor.convenientlife.ui.activity.ShopListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_four, "field 'titleFour'");
    target.titleFour = finder.castView(view, R.id.title_four, "field 'titleFour'");
    view = finder.findRequiredView(source, R.id.vLineTilte, "field 'vLineTilte'");
    // The field is declared as View, so the found view is assigned directly without castView.
    target.vLineTilte = view;
    view = finder.findRequiredView(source, R.id.lvShopInfo, "field 'lvShopInfo'");
    target.lvShopInfo = finder.castView(view, R.id.lvShopInfo, "field 'lvShopInfo'");
    view = finder.findRequiredView(source, R.id.tipInfoLinearLayout, "field 'tipInfoLinearLayout'");
    target.tipInfoLinearLayout = finder.castView(view, R.id.tipInfoLinearLayout, "field 'tipInfoLinearLayout'");
    view = finder.findRequiredView(source, R.id.llLoading, "field 'llLoading'");
    target.llLoading = finder.castView(view, R.id.llLoading, "field 'llLoading'");
    view = finder.findRequiredView(source, R.id.ly_personal, "field 'lyPersonal'");
    target.lyPersonal = finder.castView(view, R.id.ly_personal, "field 'lyPersonal'");
  }

  /**
   * Nulls the same six fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.titleFour = null;
    target.vLineTilte = null;
    target.lvShopInfo = null;
    target.tipInfoLinearLayout = null;
    target.llLoading = null;
    target.lyPersonal = null;
  }
}
