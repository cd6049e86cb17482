/*
 * Connects the shopping-cart screen's fields to the views of its inflated layout. bind looks up
 * each required view by its resource id within the given source, casts it to the type of the
 * matching field and stores it on the target activity; unbind sets those same fourteen fields back
 * to null. ShoppingCartActivity calls ButterKnife.bind right after setContentView, so the lookups
 * run against the freshly inflated layout and must finish before any field is read.
 */
package com.prilalor.convenientlife.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.prilalor.R;

/**
 * Typed to ShoppingCartActivity or a subclass, and it writes the activity's fields directly, so
 * those fields must stay non-private and in this package.
 */
public class ShoppingCartActivity$$ViewBinder<T extends com.prilalor.convenientlife.ui.activity.ShoppingCartActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: if the id is absent from the layout, ButterKnife fails with an
    // error quoting the given field description, and castView likewise fails when the found view
    // is not of the field's type.
    view = (View) finder.findRequiredView(source, R.id.title_four, "field 'titleFour'");
    target.titleFour = (com.prilalor.lib.views.TitleFourView) finder.castView(view, R.id.title_four, "field 'titleFour'");
    view = (View) finder.findRequiredView(source, R.id.lvShangchaoMain, "field 'lvShangchaoMain'");
    target.lvShangchaoMain = (com.prilalor.convenientlife.ui.widget.CustomLinearLayout) finder.castView(view, R.id.lvShangchaoMain, "field 'lvShangchaoMain'");
    view = (View) finder.findRequiredView(source, R.id.tipInfoLinearLayout, "field 'tipInfoLinearLayout'");
    target.tipInfoLinearLayout = (com.prilalor.lib.views.TipInfoLinearLayout) finder.castView(view, R.id.tipInfoLinearLayout, "field 'tipInfoLinearLayout'");
    view = (View) finder.findRequiredView(source, R.id.llLoading, "field 'llLoading'");
    target.llLoading = (com.prilalor.lib.views.LoadingLinearLayout) finder.castView(view, R.id.llLoading, "field 'llLoading'");
    view = (View) finder.findRequiredView(source, R.id.cbAllChoice, "field 'cbAllChoice'");
    target.cbAllChoice = (android.widget.CheckBox) finder.castView(view, R.id.cbAllChoice, "field 'cbAllChoice'");
    view = (View) finder.findRequiredView(source, R.id.tvAllDelete, "field 'tvAllDelete'");
    target.tvAllDelete = (android.widget.TextView) finder.castView(view, R.id.tvAllDelete, "field 'tvAllDelete'");
    view = (View) finder.findRequiredView(source, R.id.rlAllDelete, "field 'rlAllDelete'");
    target.rlAllDelete = (android.widget.RelativeLayout) finder.castView(view, R.id.rlAllDelete, "field 'rlAllDelete'");
    view = (View) finder.findRequiredView(source, R.id.svShoppingcart, "field 'svShoppingcart'");
    target.svShoppingcart = (android.widget.ScrollView) finder.castView(view, R.id.svShoppingcart, "field 'svShoppingcart'");
    view = (View) finder.findRequiredView(source, R.id.notLoginTips, "field 'notLoginTips'");
    target.notLoginTips = (com.prilalor.convenientlife.ui.widget.webview.HelpLoginView) finder.castView(view, R.id.notLoginTips, "field 'notLoginTips'");
    view = (View) finder.findRequiredView(source, R.id.vLineTilte, "field 'vLineTilte'");
    // No cast is needed here because the field is declared as a plain View.
    target.vLineTilte = view;
    view = (View) finder.findRequiredView(source, R.id.tvLocate, "field 'tvLocate'");
    target.tvLocate = (android.widget.TextView) finder.castView(view, R.id.tvLocate, "field 'tvLocate'");
    // The resource id is tv_address while the field is tvAddress; the description string names the
    // field, not the id.
    view = (View) finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = (android.widget.TextView) finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = (View) finder.findRequiredView(source, R.id.llLocate, "field 'llLocate'");
    target.llLocate = (android.widget.RelativeLayout) finder.castView(view, R.id.llLocate, "field 'llLocate'");
    view = (View) finder.findRequiredView(source, R.id.vErrorTipView, "field 'vErrorTipView'");
    target.vErrorTipView = (com.prilalor.convenientlife.ui.widget.ErrorTipView) finder.castView(view, R.id.vErrorTipView, "field 'vErrorTipView'");
  }

  /**
   * Dropping the references lets the views be released with their layout; after this, any use of
   * these fields in the activity sees null.
   */
  @Override public void unbind(T target) {
    target.titleFour = null;
    target.lvShangchaoMain = null;
    target.tipInfoLinearLayout = null;
    target.llLoading = null;
    target.cbAllChoice = null;
    target.tvAllDelete = null;
    target.rlAllDelete = null;
    target.svShoppingcart = null;
    target.notLoginTips = null;
    target.vLineTilte = null;
    target.tvLocate = null;
    target.tvAddress = null;
    target.llLocate = null;
    target.vErrorTipView = null;
  }
}
