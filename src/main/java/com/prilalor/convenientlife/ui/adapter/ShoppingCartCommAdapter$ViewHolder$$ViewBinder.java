/*
 * Copies view references from an inflated cart row into a ShoppingCartCommAdapter.ViewHolder, and
 * clears them again. bind looks up each view by its resource id in the source through the Finder,
 * casts it to the type of the matching holder field and stores it there. unbind sets each of those
 * same fields back to null so the holder stops keeping the views. The adapter's ViewHolder
 * constructor reaches this class through ButterKnife.bind, so every id listed here must exist in
 * the row layout.
 */
package com.prilalor.convenientlife.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.prilalor.R;

/**
 * T may be ViewHolder or a subclass of it. The holder's fields have package access, which lets
 * this class in the same package assign them directly.
 */
public class ShoppingCartCommAdapter$ViewHolder$$ViewBinder<T extends com.prilalor.convenientlife.ui.adapter.ShoppingCartCommAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines reuses the single view variable. findRequiredView fails when the id is
   * absent, and its description string names the field in that error. castView then converts the
   * view to the field's declared type and fails with the same description if the type does not
   * match.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cbCommodity, "field 'cbCommodity'");
    target.cbCommodity = finder.castView(view, R.id.cbCommodity, "field 'cbCommodity'");
    view = finder.findRequiredView(source, R.id.ivNotCommodity, "field 'ivNotCommodity'");
    target.ivNotCommodity = finder.castView(view, R.id.ivNotCommodity, "field 'ivNotCommodity'");
    view = finder.findRequiredView(source, R.id.ivShaoChaoIco, "field 'ivShaoChaoIco'");
    target.ivShaoChaoIco = finder.castView(view, R.id.ivShaoChaoIco, "field 'ivShaoChaoIco'");
    view = finder.findRequiredView(source, R.id.ivPrice, "field 'ivPrice'");
    target.ivPrice = finder.castView(view, R.id.ivPrice, "field 'ivPrice'");
    view = finder.findRequiredView(source, R.id.tvStateInfo, "field 'tvStateInfo'");
    target.tvStateInfo = finder.castView(view, R.id.tvStateInfo, "field 'tvStateInfo'");
    view = finder.findRequiredView(source, R.id.lyStateInfo, "field 'lyStateInfo'");
    target.lyStateInfo = finder.castView(view, R.id.lyStateInfo, "field 'lyStateInfo'");
    view = finder.findRequiredView(source, R.id.flShaoChaoIco, "field 'flShaoChaoIco'");
    target.flShaoChaoIco = finder.castView(view, R.id.flShaoChaoIco, "field 'flShaoChaoIco'");
    view = finder.findRequiredView(source, R.id.tvDelete, "field 'tvDelete'");
    target.tvDelete = finder.castView(view, R.id.tvDelete, "field 'tvDelete'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvWeight, "field 'tvWeight'");
    target.tvWeight = finder.castView(view, R.id.tvWeight, "field 'tvWeight'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.ivMore, "field 'ivMore'");
    target.ivMore = finder.castView(view, R.id.ivMore, "field 'ivMore'");
    // The ids iv_jian, tv_number and iv_add use underscores, while their fields are camel case;
    // the description strings carry the field name, not the id.
    view = finder.findRequiredView(source, R.id.iv_jian, "field 'ivJian'");
    target.ivJian = finder.castView(view, R.id.iv_jian, "field 'ivJian'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tv_number, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.iv_add, "field 'ivAdd'");
    target.ivAdd = finder.castView(view, R.id.iv_add, "field 'ivAdd'");
    view = finder.findRequiredView(source, R.id.llNumber, "field 'llNumber'");
    target.llNumber = finder.castView(view, R.id.llNumber, "field 'llNumber'");
    view = finder.findRequiredView(source, R.id.tvNotStock, "field 'tvNotStock'");
    target.tvNotStock = finder.castView(view, R.id.tvNotStock, "field 'tvNotStock'");
    view = finder.findRequiredView(source, R.id.ivEdit, "field 'ivEdit'");
    target.ivEdit = finder.castView(view, R.id.ivEdit, "field 'ivEdit'");
    view = finder.findRequiredView(source, R.id.ivDelete, "field 'ivDelete'");
    target.ivDelete = finder.castView(view, R.id.ivDelete, "field 'ivDelete'");
    view = finder.findRequiredView(source, R.id.tvActualNumber, "field 'tvActualNumber'");
    target.tvActualNumber = finder.castView(view, R.id.tvActualNumber, "field 'tvActualNumber'");
    view = finder.findRequiredView(source, R.id.rlItem, "field 'rlItem'");
    target.rlItem = finder.castView(view, R.id.rlItem, "field 'rlItem'");
  }

  /**
   * Nulls the same 21 fields that bind assigned, in the same order. Listeners and tags set on the
   * views by the adapter are left as they are.
   */
  @Override public void unbind(T target) {
    target.cbCommodity = null;
    target.ivNotCommodity = null;
    target.ivShaoChaoIco = null;
    target.ivPrice = null;
    target.tvStateInfo = null;
    target.lyStateInfo = null;
    target.flShaoChaoIco = null;
    target.tvDelete = null;
    target.tvName = null;
    target.tvWeight = null;
    target.tvPrice = null;
    target.ivMore = null;
    target.ivJian = null;
    target.tvNumber = null;
    target.ivAdd = null;
    target.llNumber = null;
    target.tvNotStock = null;
    target.ivEdit = null;
    target.ivDelete = null;
    target.tvActualNumber = null;
    target.rlItem = null;
  }
}
