// Stand-in for RongCloud IM 2.x's TextInputProvider (io.rong.imkit.widget.provider), which no registry serves:
// the text entry of the chat screen (not drawn by the stand-in's chat screen).
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class TextInputProvider extends InputProvider.MainInputProvider {
    public TextInputProvider(RongContext context) {
        super(context);
    }
}
