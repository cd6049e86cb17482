/*
 * Inflates the f_find layout and nothing else. The show and hide hooks it overrides from FBase are
 * empty, so nothing happens when the fragment is shown or hidden.
 */
package com.prilalor.convenientlife.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilalor.R;
import com.prilalor.lib.common.FBase;

public class FindFragment extends FBase {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_find, container, false);


        return view;
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }
}
