// Stand-in for the AbstractHttpRequest type of com.sea_monster (RongCloud IM 2.x's bundled HTTP library),
// which no registry serves. Type only.
package com.sea_monster.network;

public abstract class AbstractHttpRequest {
}
