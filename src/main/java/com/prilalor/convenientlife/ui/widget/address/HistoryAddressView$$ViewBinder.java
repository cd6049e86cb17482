/*
 * Looks up the history list view by id in the inflated HistoryAddressView layout and assigns it to
 * lvMain on bind, failing if the id is missing; unbind sets lvMain back to null.
 */
package com.prilalor.convenientlife.ui.widget.address;

import android.view.View;

import butterknife.ButterKnife;

import com.prilalor.R;
import com.prilalor.lib.views.VNoScrollListView;

public class HistoryAddressView$$ViewBinder<T extends HistoryAddressView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // lvMain
        View view;
        view = (View) finder.findRequiredView(source, R.id.lv_main, "field 'lvMain'");
        target.lvMain = (VNoScrollListView) finder.castView(view, R.id.lv_main, "field 'lvMain'");
    }

    @Override
    public void unbind(T target) {
        target.lvMain = null;
    }
}
