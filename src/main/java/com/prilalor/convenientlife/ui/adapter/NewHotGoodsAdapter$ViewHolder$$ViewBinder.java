/*
 * Copies ten views from a hot-goods row layout into the matching fields of a
 * NewHotGoodsAdapter.ViewHolder: bind looks each one up by resource id and casts it to the field's
 * type, and unbind sets the same ten fields back to null so the holder no longer keeps those
 * views.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilalor.R;

public class NewHotGoodsAdapter$ViewHolder$$ViewBinder<T extends com.prilalor.convenientlife.ui.adapter.NewHotGoodsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each pair of calls finds a view and casts it before
    // the next lookup overwrites it.
    View view;
    // findRequiredView fails with an error naming the field when the id is absent from source, so
    // every one of these ids must exist in the row layout.
    view = finder.findRequiredView(source, R.id.ivCover, "field 'ivCover'");
    target.ivCover = finder.<ImageView>castView(view, R.id.ivCover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.<TextView>castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvShopName, "field 'tvShopName'");
    target.tvShopName = finder.<TextView>castView(view, R.id.tvShopName, "field 'tvShopName'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.<TextView>castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.ivJian, "field 'ivJian'");
    target.ivJian = finder.<ImageView>castView(view, R.id.ivJian, "field 'ivJian'");
    view = finder.findRequiredView(source, R.id.tvNumber, "field 'tvNumber'");
    target.tvNumber = finder.<TextView>castView(view, R.id.tvNumber, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.ivJia, "field 'ivJia'");
    target.ivJia = finder.<ImageView>castView(view, R.id.ivJia, "field 'ivJia'");
    view = finder.findRequiredView(source, R.id.llNumber, "field 'llNumber'");
    target.llNumber = finder.<LinearLayout>castView(view, R.id.llNumber, "field 'llNumber'");
    view = finder.findRequiredView(source, R.id.tvNotStock, "field 'tvNotStock'");
    target.tvNotStock = finder.<TextView>castView(view, R.id.tvNotStock, "field 'tvNotStock'");
    view = finder.findRequiredView(source, R.id.rlItem, "field 'rlItem'");
    target.rlItem = finder.<RelativeLayout>castView(view, R.id.rlItem, "field 'rlItem'");
  }

  @Override
  public void unbind(final T target) {
    // Clears the fields in the same order bind set them; after this the holder must be bound again
    // before use.
    target.ivCover = null;
    target.tvName = null;
    target.tvShopName = null;
    target.tvPrice = null;
    target.ivJian = null;
    target.tvNumber = null;
    target.ivJia = null;
    target.llNumber = null;
    target.tvNotStock = null;
    target.rlItem = null;
  }
}
