// Stand-in for TabPageIndicatorOrderTitle (com.viewpagerindicator), a custom ViewPagerIndicator class that is
// in no published artifact: the same row of pager tabs as TabPageIndicatorHomeTitle, usable from layout XML.
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

public class TabPageIndicatorOrderTitle extends TabPageIndicatorHomeTitle {
    public TabPageIndicatorOrderTitle(Context context) {
        super(context);
    }

    public TabPageIndicatorOrderTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
