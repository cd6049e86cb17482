// Stand-in for RongCloud IM 2.x's GroupUserInfo (io.rong.imkit.model), which no registry serves. Type only:
// the app has no group chats.
package io.rong.imkit.model;

public class GroupUserInfo {
}
