/*
 * Binds the nine views of AddressShangchaoActivity from their ids, casts each to its field type
 * and stores it. rlAdd also gets a click listener that drops rapid repeats and calls the
 * activity's no-argument onClick, which opens the add-address screen. unbind nulls the same nine
 * fields but leaves the rlAdd listener attached.
 */
package com.prilalor.convenientlife.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilalor.R;
import com.prilalor.lib.views.LoadingLinearLayout;
import com.prilalor.lib.views.ObservableScrollView;
import com.prilalor.lib.views.TipInfoLinearLayout;
import com.prilalor.lib.views.TitleFourView;
import com.prilalor.lib.views.VNoScrollListView;

public class AddressShangchaoActivity$$ViewBinder<T extends com.prilalor.convenientlife.ui.activity.AddressShangchaoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required: a missing id fails with the quoted description, and a view of
    // the wrong class fails in castView. The layout must therefore define all nine ids.
    view = (View) finder.findRequiredView(source, R.id.titleFour, "field 'titleFour'");
    target.titleFour = (TitleFourView) finder.castView(view, R.id.titleFour, "field 'titleFour'");
    // One lookup serves both the rlAdd field and its listener, so the description names both uses.
    view = (View) finder.findRequiredView(source, R.id.rlAdd, "field 'rlAdd' and method 'onClick'");
    target.rlAdd = (RelativeLayout) finder.castView(view, R.id.rlAdd, "field 'rlAdd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The click view is ignored because the target method takes no arguments.
          target.onClick();
        }
      });
    // The ids addressInscopeList and addressOutOfScopeList are bound to fields with a ListView
    // suffix. Renaming either side must keep this mapping.
    view = (View) finder.findRequiredView(source, R.id.addressInscopeList, "field 'addressInscopeListView'");
    target.addressInscopeListView = (VNoScrollListView) finder.castView(view, R.id.addressInscopeList, "field 'addressInscopeListView'");
    view = (View) finder.findRequiredView(source, R.id.addressOutOfScopeList, "field 'addressOutOfScopeListView'");
    target.addressOutOfScopeListView = (VNoScrollListView) finder.castView(view, R.id.addressOutOfScopeList, "field 'addressOutOfScopeListView'");
    view = (View) finder.findRequiredView(source, R.id.lyAddress, "field 'lyAddress'");
    target.lyAddress = (ObservableScrollView) finder.castView(view, R.id.lyAddress, "field 'lyAddress'");
    // Two fields share the TipInfoLinearLayout type, so each depends on its own id to get the
    // right instance.
    view = (View) finder.findRequiredView(source, R.id.notTipLinearLayout, "field 'notTipLinearLayout'");
    target.notTipLinearLayout = (TipInfoLinearLayout) finder.castView(view, R.id.notTipLinearLayout, "field 'notTipLinearLayout'");
    view = (View) finder.findRequiredView(source, R.id.tipInfoLinearLayout, "field 'tipInfoLinearLayout'");
    target.tipInfoLinearLayout = (TipInfoLinearLayout) finder.castView(view, R.id.tipInfoLinearLayout, "field 'tipInfoLinearLayout'");
    view = (View) finder.findRequiredView(source, R.id.llLoading, "field 'llLoading'");
    target.llLoading = (LoadingLinearLayout) finder.castView(view, R.id.llLoading, "field 'llLoading'");
    view = (View) finder.findRequiredView(source, R.id.tv_outof_range, "field 'tvOutofRange'");
    target.tvOutofRange = (TextView) finder.castView(view, R.id.tv_outof_range, "field 'tvOutofRange'");
  }

  /**
   * Fields are cleared so the activity no longer holds its views after unbinding. Any code that
   * runs after this point must not touch them.
   */
  @Override public void unbind(T target) {
    target.titleFour = null;
    target.rlAdd = null;
    target.addressInscopeListView = null;
    target.addressOutOfScopeListView = null;
    target.lyAddress = null;
    target.notTipLinearLayout = null;
    target.tipInfoLinearLayout = null;
    target.llLoading = null;
    target.tvOutofRange = null;
  }
}
