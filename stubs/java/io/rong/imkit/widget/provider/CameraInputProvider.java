// Stand-in for RongCloud IM 2.x's CameraInputProvider (io.rong.imkit.widget.provider), which no registry
// serves: the camera entry of the chat screen's plus menu (not drawn by the stand-in).
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class CameraInputProvider extends InputProvider.ExtendProvider {
    public CameraInputProvider(RongContext context) {
        super(context);
    }
}
