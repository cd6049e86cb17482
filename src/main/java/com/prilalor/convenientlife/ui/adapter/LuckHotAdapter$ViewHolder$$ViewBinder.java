/*
 * Looks up the cover, name, price and progress bar views by id in a row view, stores them in a
 * LuckHotAdapter.ViewHolder, and clears them again on unbind.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilalor.R;

public class LuckHotAdapter$ViewHolder$$ViewBinder<T extends LuckHotAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent from the
    // layout; castView then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.ivCover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.ivCover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
  }

  @Override
  public void unbind(T target) {
    // Nulls each field so the holder stops referencing the row's views.
    target.ivCover = null;
    target.tvName = null;
    target.tvPrice = null;
    target.progressBar = null;
  }
}
