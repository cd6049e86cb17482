/*
 * Connects HomeTabView's five annotated view fields to the views with matching ids in the inflated
 * layout. It also routes clicks on the four tab containers llOne to llFour into the target's
 * single onClick method. bind must run before the target reads any of these fields, and unbind
 * later clears them.
 */
package com.prilalor.convenientlife.ui.widget.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilalor.R;

public class HomeTabView$$ViewBinder<T extends HomeTabView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source. The description string names
    // the field or method in that error, so a renamed layout id shows up as soon as the view is
    // bound.
    view = finder.findRequiredView(source, R.id.ivTabShouYe, "field 'ivTabShouYe'");
    target.ivTabShouYe = finder.castView(view, R.id.ivTabShouYe, "field 'ivTabShouYe'");
    view = finder.findRequiredView(source, R.id.ivTabShangGou, "field 'ivTabShangGou'");
    target.ivTabShangGou = finder.castView(view, R.id.ivTabShangGou, "field 'ivTabShangGou'");
    view = finder.findRequiredView(source, R.id.ivTabGouWuChe, "field 'ivTabGouWuChe'");
    target.ivTabGouWuChe = finder.castView(view, R.id.ivTabGouWuChe, "field 'ivTabGouWuChe'");
    view = finder.findRequiredView(source, R.id.ivTabWoDe, "field 'ivTabWoDe'");
    target.ivTabWoDe = finder.castView(view, R.id.ivTabWoDe, "field 'ivTabWoDe'");
    view = finder.findRequiredView(source, R.id.tvMainCounts, "field 'tvMainCounts'");
    target.tvMainCounts = finder.castView(view, R.id.tvMainCounts, "field 'tvMainCounts'");
    // Each DebouncingOnClickListener ignores further clicks until its re-enable step, which is
    // posted to the main thread, has run. A fast double tap on a tab therefore reaches onClick
    // once.
    view = finder.findRequiredView(source, R.id.llOne, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // All four listeners forward the clicked view itself, so the target's onClick tells the
          // tabs apart by view id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llTwo, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llThree, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llFour, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the five view fields are cleared here; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.ivTabShouYe = null;
    target.ivTabShangGou = null;
    target.ivTabGouWuChe = null;
    target.ivTabWoDe = null;
    target.tvMainCounts = null;
  }
}
