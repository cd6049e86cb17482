// Stand-in for RongCloud IM 2.x's InputProvider (io.rong.imkit.widget.provider), which no registry serves: the
// chat screen's input parts. The IM stand-in's chat screen only shows messages, so these are not drawn.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public abstract class InputProvider {
    public InputProvider(RongContext context) {
    }

    /** The main input (text entry) of the chat screen. */
    public static abstract class MainInputProvider extends InputProvider {
        public MainInputProvider(RongContext context) {
            super(context);
        }
    }

    /** An extra input of the chat screen's plus menu (photos, camera...). */
    public static abstract class ExtendProvider extends InputProvider {
        public ExtendProvider(RongContext context) {
            super(context);
        }
    }
}
