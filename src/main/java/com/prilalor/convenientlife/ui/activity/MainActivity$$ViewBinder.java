/*
 * Wires MainActivity's two view fields to its layout: bind looks up each required id in the
 * source, casts it to the field's type and stores it in the target, and unbind sets both fields
 * back to null.
 */
package com.prilalor.convenientlife.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.prilalor.R;
import com.prilalor.convenientlife.ui.widget.home.HomeTabView;
import com.prilalor.lib.views.CustomViewPagerView;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.vpMain, "field 'vpMain'");
        target.vpMain = (CustomViewPagerView) finder.castView(view, R.id.vpMain, "field 'vpMain'");
        view = (View) finder.findRequiredView(source, R.id.homeTabView, "field 'homeTabView'");
        target.homeTabView = (HomeTabView) finder.castView(view, R.id.homeTabView, "field 'homeTabView'");
    }

    /**
     * Must mirror bind, so every field set there is cleared here and no view stays referenced
     * after unbinding.
     */
    @Override public void unbind(T target) {
        target.vpMain = null;
        target.homeTabView = null;
    }
}
