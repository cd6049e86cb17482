/*
 * Base fragment that carries its page index and must react to show and hide; by default it passes
 * back presses on.
 */
package com.prilalor.lib.common;

import android.support.v4.app.Fragment;

/**
 * Fragment基类：宿主切换页面时调用show()/hide()，按返回键时先问isBack()
 */
public abstract class FBase extends Fragment {

    /** 在宿主ViewPager中的页码 */
    public int index;

    public abstract void show();

    public abstract void hide();

    /**
     * @return true 表示返回键交给宿主处理；false 表示本页已处理（如关闭了弹出的菜单）
     */
    public boolean isBack() {
        return true;
    }
}
