/*
 * Connects CouponExchangeUtils to its inflated layout: bind looks up the input field, the save
 * button and the input container by id, assigns them to the target's fields and routes save-button
 * clicks to target.onClick through a debouncing listener. unbind clears the same three fields.
 */
package com.prilalor.convenientlife.ui.widget.address;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prilalor.R;

public class CouponExchangeUtils$$ViewBinder<T extends CouponExchangeUtils> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // etInput
        View view;
        // findRequiredView throws an exception naming the field when the id is not in the layout,
        // so the field is never left silently null.
        view = (View) finder.findRequiredView(source, R.id.etInput, "field 'etInput'");
        target.etInput = (EditText) finder.castView(view, R.id.etInput, "field 'etInput'");
        // tvSave, onClick
        view = (View) finder.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onClick'");
        target.tvSave = (TextView) finder.castView(view, R.id.tvSave, "field 'tvSave'");
        // DebouncingOnClickListener drops a second click that arrives in quick succession, so a
        // fast double tap starts only one exchange.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        // llEditInputView
        view = (View) finder.findRequiredView(source, R.id.ll_edit_input_view, "field 'llEditInputView'");
        target.llEditInputView = (LinearLayout) finder.castView(view, R.id.ll_edit_input_view, "field 'llEditInputView'");
    }

    @Override
    public void unbind(T target) {
        target.etInput = null;
        target.tvSave = null;
        target.llEditInputView = null;
    }
}
