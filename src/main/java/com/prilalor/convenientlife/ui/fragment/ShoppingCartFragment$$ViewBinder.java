/*
 * Copies each view the shopping-cart fragment needs out of its inflated layout into the fragment's
 * fields, and clears those fields again. bind looks up every id with findRequiredView, then
 * converts the found view to the field's declared type through castView. The string passed with
 * each id only names the field for the error raised when a view is absent. unbind nulls every
 * field that bind filled, and the fragment's handler relies on this when it checks llLoading for
 * null.
 */
package com.prilalor.convenientlife.ui.fragment;

import android.view.View;

import com.prilalor.R;

public class ShoppingCartFragment$$ViewBinder<T extends com.prilalor.convenientlife.ui.fragment.ShoppingCartFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_four, "field 'titleFour'");
        target.titleFour = finder.castView(view, R.id.title_four, "field 'titleFour'");
        view = finder.findRequiredView(source, R.id.vLineTilte, "field 'vLineTilte'");
        // No castView call here because the field is declared as a plain View, so the looked-up
        // view is assigned as is.
        target.vLineTilte = view;
        view = finder.findRequiredView(source, R.id.tvLocate, "field 'tvLocate'");
        target.tvLocate = finder.castView(view, R.id.tvLocate, "field 'tvLocate'");
        view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
        target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
        view = finder.findRequiredView(source, R.id.llLocate, "field 'llLocate'");
        target.llLocate = finder.castView(view, R.id.llLocate, "field 'llLocate'");
        view = finder.findRequiredView(source, R.id.cbAllChoice, "field 'cbAllChoice'");
        target.cbAllChoice = finder.castView(view, R.id.cbAllChoice, "field 'cbAllChoice'");
        view = finder.findRequiredView(source, R.id.tvAllDelete, "field 'tvAllDelete'");
        target.tvAllDelete = finder.castView(view, R.id.tvAllDelete, "field 'tvAllDelete'");
        view = finder.findRequiredView(source, R.id.rlAllDelete, "field 'rlAllDelete'");
        target.rlAllDelete = finder.castView(view, R.id.rlAllDelete, "field 'rlAllDelete'");
        view = finder.findRequiredView(source, R.id.lvShangchaoMain, "field 'lvShangchaoMain'");
        target.lvShangchaoMain = finder.castView(view, R.id.lvShangchaoMain, "field 'lvShangchaoMain'");
        view = finder.findRequiredView(source, R.id.svShoppingcart, "field 'svShoppingcart'");
        target.svShoppingcart = finder.castView(view, R.id.svShoppingcart, "field 'svShoppingcart'");
        view = finder.findRequiredView(source, R.id.tipInfoLinearLayout, "field 'tipInfoLinearLayout'");
        target.tipInfoLinearLayout = finder.castView(view, R.id.tipInfoLinearLayout, "field 'tipInfoLinearLayout'");
        view = finder.findRequiredView(source, R.id.llLoading, "field 'llLoading'");
        target.llLoading = finder.castView(view, R.id.llLoading, "field 'llLoading'");
        view = finder.findRequiredView(source, R.id.notLoginTips, "field 'notLoginTips'");
        target.notLoginTips = finder.castView(view, R.id.notLoginTips, "field 'notLoginTips'");
        view = finder.findRequiredView(source, R.id.vErrorTipView, "field 'vErrorTipView'");
        target.vErrorTipView = finder.castView(view, R.id.vErrorTipView, "field 'vErrorTipView'");
    }

    @Override
    public void unbind(T target) {
        // Fourteen fields are nulled, matching the fourteen assigned in bind; a field added to one
        // method must be added to the other, or a stale view reference outlives the layout.
        target.titleFour = null;
        target.vLineTilte = null;
        target.tvLocate = null;
        target.tvAddress = null;
        target.llLocate = null;
        target.cbAllChoice = null;
        target.tvAllDelete = null;
        target.rlAllDelete = null;
        target.lvShangchaoMain = null;
        target.svShoppingcart = null;
        target.tipInfoLinearLayout = null;
        target.llLoading = null;
        target.notLoginTips = null;
        target.vErrorTipView = null;
    }
}
