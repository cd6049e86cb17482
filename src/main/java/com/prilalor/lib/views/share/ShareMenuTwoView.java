/*
 * Reuses the share menu layout but hides its backdrop and cancel button, fills it with the share
 * platforms when constructed, and turns hide into a no-op.
 */
package com.prilalor.lib.views.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.prilalor.lib.R;

/**
 * 嵌在页面中一直显示的分享面板 (分享给好友页): 与 ShareMenuView 相同的平台网格，没有遮罩和取消按钮，点平台后不收起
 */
public class ShareMenuTwoView extends ShareMenuView {

    public ShareMenuTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViewById(R.id.vBg).setVisibility(View.GONE);
        findViewById(R.id.tvCancel).setVisibility(View.GONE);
        setDatas(ShareUtils.getShareData(context));
    }

    @Override
    public void hide() {
    }
}
