/*
 * Connects PersonalCenterFragment's annotated view fields to the views of its inflated layout and
 * sends their clicks to its onClick. bind looks up each id in source through the Finder, casts the
 * view to the field's type and stores it on target. Ten of the fifteen views also get a debouncing
 * listener that hands the clicked view to target.onClick, which tells them apart by id. unbind
 * clears the same fifteen fields, so the fragment stops holding views from a destroyed layout.
 */
package com.prilalor.convenientlife.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilalor.R;
import com.prilalor.lib.views.RoundImageView;

public class PersonalCenterFragment$$ViewBinder<T extends PersonalCenterFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view passed to ButterKnife.bind(this, view) in onCreateView. The single
   * local view is reused for every lookup, so each listener has to be attached right after its own
   * lookup and before view is reassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description in its message when the id is not
    // in the layout. A renamed or removed id therefore shows up here, at bind time, rather than as
    // a null field later.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
    // castView converts to the field's declared type, RoundImageView here, and reports the same
    // description if the view's class does not match.
    target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
    target.tvNickname = finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
    view = finder.findRequiredView(source, R.id.tv_telephone, "field 'tvTelephone'");
    target.tvTelephone = finder.castView(view, R.id.tv_telephone, "field 'tvTelephone'");
    // The description names both the field and the method because this view also gets a click
    // handler below.
    view = finder.findRequiredView(source, R.id.ivSet, "field 'ivSet' and method 'onClick'");
    target.ivSet = finder.castView(view, R.id.ivSet, "field 'ivSet'");
    // The listener forwards the view itself, so one onClick in the fragment serves every clickable
    // view and tells them apart by p0's id; rapid repeat clicks are suppressed by the debouncing
    // base class.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The address icon and address label are bound without listeners, because their ids are not in
    // the fragment's @OnClick list.
    view = finder.findRequiredView(source, R.id.iv_personaladdress, "field 'ivPersonaladdress'");
    target.ivPersonaladdress = finder.castView(view, R.id.iv_personaladdress, "field 'ivPersonaladdress'");
    view = finder.findRequiredView(source, R.id.tv_personaladdress, "field 'tvPersonaladdress'");
    target.tvPersonaladdress = finder.castView(view, R.id.tv_personaladdress, "field 'tvPersonaladdress'");
    // rlMyOrder is a RelativeLayout, so the whole row is the click area, not just its text.
    view = finder.findRequiredView(source, R.id.rlMyOrder, "field 'rlMyOrder' and method 'onClick'");
    target.rlMyOrder = finder.castView(view, R.id.rlMyOrder, "field 'rlMyOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvAddres, "field 'tvAddres' and method 'onClick'");
    target.tvAddres = finder.castView(view, R.id.tvAddres, "field 'tvAddres'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvCoupon, "field 'tvCoupon' and method 'onClick'");
    target.tvCoupon = finder.castView(view, R.id.tvCoupon, "field 'tvCoupon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvShare, "field 'tvShare' and method 'onClick'");
    target.tvShare = finder.castView(view, R.id.tvShare, "field 'tvShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvVersion, "field 'tvVersion' and method 'onClick'");
    target.tvVersion = finder.castView(view, R.id.tvVersion, "field 'tvVersion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvJoin, "field 'tvJoin' and method 'onClick'");
    target.tvJoin = finder.castView(view, R.id.tvJoin, "field 'tvJoin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvFeedback, "field 'tvFeedback' and method 'onClick'");
    target.tvFeedback = finder.castView(view, R.id.tvFeedback, "field 'tvFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvAbout, "field 'tvAbout' and method 'onClick'");
    target.tvAbout = finder.castView(view, R.id.tvAbout, "field 'tvAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The tvMark id must also appear in onClick's switch; otherwise its click falls to the default
    // branch and does nothing.
    view = finder.findRequiredView(source, R.id.tvMark, "field 'tvMark' and method 'onClick'");
    target.tvMark = finder.castView(view, R.id.tvMark, "field 'tvMark'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Runs from ButterKnife.unbind(this) in onDestroyView and nulls exactly the fields bind set. The
   * listeners are not removed and go away with the views.
   */
  @Override public void unbind(T target) {
    target.ivHead = null;
    target.tvNickname = null;
    target.tvTelephone = null;
    target.ivSet = null;
    target.ivPersonaladdress = null;
    target.tvPersonaladdress = null;
    target.rlMyOrder = null;
    target.tvAddres = null;
    target.tvCoupon = null;
    target.tvShare = null;
    target.tvVersion = null;
    target.tvJoin = null;
    target.tvFeedback = null;
    target.tvAbout = null;
    target.tvMark = null;
  }
}
