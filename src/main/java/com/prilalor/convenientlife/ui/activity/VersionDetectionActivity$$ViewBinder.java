/*
 * ButterKnife binder that, when bind runs, finds each listed view in source and casts it to the
 * type of the matching field on the target activity. It also hooks butUpdate and tv_left to the
 * activity's onClick. Both click hooks are DebouncingOnClickListener instances, so rapid repeat
 * taps are dropped before they reach onClick. unbind clears the view fields so the activity no
 * longer holds those views.
 */
package com.prilalor.convenientlife.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilalor.R;

public class VersionDetectionActivity$$ViewBinder<T extends com.prilalor.convenientlife.ui.activity.VersionDetectionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source and puts the quoted description in
    // the error, so every id listed here must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.title_four, "field 'titleFour'");
    target.titleFour = finder.castView(view, R.id.title_four, "field 'titleFour'");
    view = finder.findRequiredView(source, R.id.ivLogo, "field 'ivLogo'");
    target.ivLogo = finder.castView(view, R.id.ivLogo, "field 'ivLogo'");
    view = finder.findRequiredView(source, R.id.tvVersionTip, "field 'tvVersionTip'");
    target.tvVersionTip = finder.castView(view, R.id.tvVersionTip, "field 'tvVersionTip'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.butUpdate, "field 'butUpdate' and method 'onClick'");
    target.butUpdate = finder.castView(view, R.id.butUpdate, "field 'butUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvCorporateName, "field 'tvCorporateName'");
    target.tvCorporateName = finder.castView(view, R.id.tvCorporateName, "field 'tvCorporateName'");
    view = finder.findRequiredView(source, R.id.notTipLinearLayout, "field 'notTipLinearLayout'");
    target.notTipLinearLayout = finder.castView(view, R.id.notTipLinearLayout, "field 'notTipLinearLayout'");
    // tv_left gets only a click hook and no field, which is why unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.tv_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleFour = null;
    target.ivLogo = null;
    target.tvVersionTip = null;
    target.tvContent = null;
    target.butUpdate = null;
    target.tvCorporateName = null;
    target.notTipLinearLayout = null;
  }
}
