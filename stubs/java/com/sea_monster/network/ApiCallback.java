// Stand-in for the ApiCallback type of com.sea_monster (the HTTP library bundled with RongCloud IM 2.x),
// which no registry serves. Type only: nothing in the IM stand-in calls it.
package com.sea_monster.network;

import com.sea_monster.exception.BaseException;

public interface ApiCallback {
    void onComplete(AbstractHttpRequest request, Object result);

    void onFailure(AbstractHttpRequest request, BaseException e);
}
