package com.prilalor.lib.views.picture;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.InputProvider;

/**
 * 聊天输入框“+”菜单中的“图片”项: 选一张图片发送。
 * 会话界面 (IM 组件) 负责画出这一项并在点击时交给它；IM 的替身不画扩展输入，所以这里只登记这一项。
 */
public class PhotoInputProvider extends InputProvider.ExtendProvider {

    public PhotoInputProvider(RongContext context) {
        super(context);
    }
}
