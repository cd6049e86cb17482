/*
 * A static notice page. The title bar's left button closes it, and the single text view is filled
 * once in onCreate from the intent, with nothing loaded over the network.
 */
package com.prilalor.convenientlife.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prilalor.R;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.utils.StringUtils;
import com.prilalor.lib.views.TitleFourView;

/**
 * 商铺公告: shows the notice text that the caller passes in the extra "NoticeContent", or the
 * default notice when the shop has none.
 */
public class ShangChaoAfficheActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shangchao_affiche);
        TitleFourView titleFour = (TitleFourView) findViewById(R.id.title_four);
        titleFour.getTvLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String notice = getIntent().getStringExtra("NoticeContent");
        TextView tvNotice = (TextView) findViewById(R.id.tvNotice);
        // StringUtils.isEmpty decides the fallback, so a missing or empty extra shows the string
        // resource default_notice.
        if (StringUtils.isEmpty(notice)) {
            tvNotice.setText(R.string.default_notice);
        } else {
            // The caller's text is shown as given, with no trimming or formatting.
            tvNotice.setText(notice);
        }
    }
}
