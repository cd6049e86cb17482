/*
 * Shows the first-run guide: pages in a BeginScrollLayout with one dot image per page, matched by
 * index, in a separate LinearLayout. After each scroll the layout calls OnViewChange, which moves
 * the pressed look from the old dot to the new one and tracks it in currentItem. Tapping vClick
 * stores 1 under a preference key equal to the app's version code, opens the main activity and
 * closes this one.
 */
package com.prilalor.convenientlife.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilalor.R;
import com.prilalor.convenientlife.common.OnViewChangeListener;
import com.prilalor.convenientlife.ui.widget.BeginScrollLayout;
import com.prilalor.lib.base.BaseActivity;
import com.prilalor.lib.common.LocalSharedPreferences;

public class BeginActivity extends BaseActivity implements OnViewChangeListener {

    private BeginScrollLayout m_ll_scroll;
    private LinearLayout m_ll_point;
    private ImageView[] imgs;
    private int count;
    private int currentItem;

    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.vClick:
                    m_ll_scroll.setVisibility(View.GONE);
                    m_ll_point.setVisibility(View.GONE);
                    // The key is the version code as text, so code 12 stores 1 under "12".
                    LocalSharedPreferences.setPreferenInt(BeginActivity.this,
                            "" + LocalSharedPreferences.getAppVersionCode(BeginActivity.this), 1);
                    MainActivity.goMainActivity(BeginActivity.this);
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_begin);
        navigation();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Starts the guide without finishing the calling activity.
     */
    public static void goBeginActivity(Activity activity) {
        Intent intent = new Intent(activity, BeginActivity.class);
        activity.startActivity(intent);
    }

    private void navigation() {
        m_ll_scroll = (BeginScrollLayout) findViewById(R.id.llScroll);
        m_ll_point = (LinearLayout) findViewById(R.id.llayout);
        findViewById(R.id.vClick).setOnClickListener(onClick);

        // The page count sets how many dots are read, so m_ll_point needs at least that many
        // ImageView children.
        count = m_ll_scroll.getChildCount();

        imgs = new ImageView[count];
        for (int i = 0; i < count; i++) {
            imgs[i] = (ImageView) m_ll_point.getChildAt(i);
            imgs[i].setEnabled(true);
            imgs[i].setTag(i);
        }
        currentItem = 0;
        // A disabled dot marks the current page; page 0 starts selected with its pressed image.
        imgs[currentItem].setEnabled(false);
        imgs[currentItem].setImageDrawable(getResources().getDrawable(R.drawable.iv_lead_one_press));
        m_ll_scroll.SetOnViewChangeListener(this);
    }

    /**
     * 当屏幕滚动完毕时该方法会被调用，position为当前的屏幕的位置（0.1.2.3）
     */
    public void OnViewChange(int position) {
        setcurrentPoint(position);
    }

    private void setcurrentPoint(int position) {
        // Ignores out-of-range positions and a scroll that ends on the page already shown.
        if (position < 0 || position > count - 1 || currentItem == position) {
            return;
        }

        // Returns the old dot to enabled with its normal image; the branches cover indices 0 to 3
        // only, so a dot at a higher index is left unchanged.
        if (currentItem == 0) {
            imgs[currentItem].setEnabled(true);
            imgs[currentItem].setImageDrawable(getResources().getDrawable(R.drawable.iv_lead_one_normal));
        } else if (currentItem == 1) {
            imgs[currentItem].setEnabled(true);
            imgs[currentItem].setImageDrawable(getResources().getDrawable(R.drawable.iv_lead_two_normal));
        } else if (currentItem == 2) {
            imgs[currentItem].setEnabled(true);
            imgs[currentItem].setImageDrawable(getResources().getDrawable(R.drawable.iv_lead_three_normal));
        } else if (currentItem == 3) {
            imgs[currentItem].setEnabled(true);
            imgs[currentItem].setImageDrawable(getResources().getDrawable(R.drawable.iv_lead_four_normal));
        }

        // Moving from page 1 to 2 gives dot 1 its "two" normal image and dot 2 its "three" pressed
        // image, then sets currentItem to 2.
        if (position == 0) {
            imgs[position].setEnabled(false);
            imgs[position].setImageDrawable(getResources().getDrawable(R.drawable.iv_lead_one_press));
        } else if (position == 1) {
            imgs[position].setEnabled(false);
            imgs[position].setImageDrawable(getResources().getDrawable(R.drawable.iv_lead_two_press));
        } else if (position == 2) {
            imgs[position].setEnabled(false);
            imgs[position].setImageDrawable(getResources().getDrawable(R.drawable.iv_lead_three_press));
        } else if (position == 3) {
            imgs[position].setEnabled(false);
            imgs[position].setImageDrawable(getResources().getDrawable(R.drawable.iv_lead_four_press));
        }
        currentItem = position;

    }
}
