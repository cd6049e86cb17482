/*
 * Looks up the title view and list view of GoodsInventoryActivity's layout by id, casts them to
 * their field types and stores them on the target; unbind sets both fields back to null.
 */
package com.prilalor.convenientlife.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.prilalor.R;
import com.prilalor.lib.views.TitleFourView;

public class GoodsInventoryActivity$$ViewBinder<T extends com.prilalor.convenientlife.ui.activity.GoodsInventoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // No listeners are attached here; the activity sets its own back handler.
    view = finder.findRequiredView(source, R.id.titleFour, "field 'titleFour'");
    target.titleFour = (TitleFourView) finder.castView(view, R.id.titleFour, "field 'titleFour'");
    view = finder.findRequiredView(source, R.id.lvOrder, "field 'lvOrder'");
    target.lvOrder = (ListView) finder.castView(view, R.id.lvOrder, "field 'lvOrder'");
  }

  @Override
  public void unbind(T target) {
    target.titleFour = null;
    target.lvOrder = null;
  }
}
