/*
 * Finds each of the ten row views of a hot goods list item by resource id and stores it in the
 * matching ViewHolder field, then clears those fields on unbind. ButterKnife runs bind when
 * ViewHolder's constructor binds itself to an inflated row.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prilalor.R;

public class HotGoodsAdapter$ViewHolder$$ViewBinder<T extends com.prilalor.convenientlife.ui.adapter.HotGoodsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout missing any of these ids fails here
   * with the quoted field description instead of leaving a null field. castView then casts the
   * found view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivCover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.ivCover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvRemark, "field 'tvRemark'");
    target.tvRemark = finder.castView(view, R.id.tvRemark, "field 'tvRemark'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.ivJian, "field 'ivJian'");
    target.ivJian = finder.castView(view, R.id.ivJian, "field 'ivJian'");
    view = finder.findRequiredView(source, R.id.tvNumber, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tvNumber, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.ivJia, "field 'ivJia'");
    target.ivJia = finder.castView(view, R.id.ivJia, "field 'ivJia'");
    view = finder.findRequiredView(source, R.id.llNumber, "field 'llNumber'");
    target.llNumber = finder.castView(view, R.id.llNumber, "field 'llNumber'");
    view = finder.findRequiredView(source, R.id.tvNotStock, "field 'tvNotStock'");
    target.tvNotStock = finder.castView(view, R.id.tvNotStock, "field 'tvNotStock'");
    view = finder.findRequiredView(source, R.id.rlItem, "field 'rlItem'");
    target.rlItem = finder.castView(view, R.id.rlItem, "field 'rlItem'");
  }

  /**
   * Sets every reference that bind filled back to null, so the holder stops keeping the row's
   * views reachable.
   */
  @Override public void unbind(T target) {
    target.ivCover = null;
    target.tvName = null;
    target.tvRemark = null;
    target.tvPrice = null;
    target.ivJian = null;
    target.tvNumber = null;
    target.ivJia = null;
    target.llNumber = null;
    target.tvNotStock = null;
    target.rlItem = null;
  }
}
