package com.prilalor.convenientlife.ui.widget.webview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.prilalor.R;
import com.prilalor.convenientlife.ui.activity.LoginActivity;

/**
 * Shown in place of the shopping cart while the user is logged out: a tip and a button that
 * opens LoginActivity. The host reloads in onResume once the login is done.
 */
public class HelpLoginView extends RelativeLayout {

    public HelpLoginView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.v_help_login, this, true);
        findViewById(R.id.btnGoLogin).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        });
    }
}
