/*
 * Looks up four views by id from the given source, casts each one to its field's type and stores
 * it in a SearchBaseActivity subclass. unbind clears the same four fields. The ids must exist in
 * the layout the activity has already set. A missing required view makes the lookup fail, so a
 * field is never left silently null.
 */
package com.prilalor.convenientlife.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.prilalor.R;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.SearchView;
import com.prilalor.lib.views.TipInfoLinearLayout;

public class SearchBaseActivity$$ViewBinder<T extends com.prilalor.convenientlife.ui.activity.SearchBaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vSearchView, "field 'vSearchView'");
    target.vSearchView = (SearchView) finder.castView(view, R.id.vSearchView, "field 'vSearchView'");
    view = finder.findRequiredView(source, R.id.tipInfoLinearLayout, "field 'tipInfoLinearLayout'");
    target.tipInfoLinearLayout = (TipInfoLinearLayout) finder.castView(view, R.id.tipInfoLinearLayout, "field 'tipInfoLinearLayout'");
    view = finder.findRequiredView(source, R.id.llLoading, "field 'llLoading'");
    target.llLoading = (LoadingLinearLayout) finder.castView(view, R.id.llLoading, "field 'llLoading'");
    view = finder.findRequiredView(source, R.id.llMain, "field 'llMain'");
    target.llMain = (LinearLayout) finder.castView(view, R.id.llMain, "field 'llMain'");
  }

  /**
   * Nulls each bound view so the target no longer holds them. The fields stay unusable until bind
   * runs again.
   */
  @Override public void unbind(T target) {
    target.vSearchView = null;
    target.tipInfoLinearLayout = null;
    target.llLoading = null;
    target.llMain = null;
  }
}
