/*
 * Binds AddressSelectListActivity's title view and list view from their layout ids, and sends
 * clicks on the left title text, with rapid repeats dropped, to the activity's onClick(View).
 * unbind clears only the two fields and leaves the click listener attached.
 */
package com.prilalor.convenientlife.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilalor.R;
import com.prilalor.lib.views.TitleFourView;
import com.prilalor.lib.views.VCustomListView;

public class AddressSelectListActivity$$ViewBinder<T extends com.prilalor.convenientlife.ui.activity.AddressSelectListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is not in the inflated
    // layout, so the layout must contain title_four, lv_main and tv_left.
    view = (View) finder.findRequiredView(source, R.id.title_four, "field 'titleFour'");
    target.titleFour = (TitleFourView) finder.castView(view, R.id.title_four, "field 'titleFour'");
    view = (View) finder.findRequiredView(source, R.id.lv_main, "field 'lvMain'");
    target.lvMain = (VCustomListView) finder.castView(view, R.id.lv_main, "field 'lvMain'");
    // tv_left is looked up only to attach the listener and is not stored in any field.
    view = (View) finder.findRequiredView(source, R.id.tv_left, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.titleFour = null;
    target.lvMain = null;
  }
}
