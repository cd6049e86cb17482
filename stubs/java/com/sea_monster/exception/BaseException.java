// Stand-in for the BaseException type of com.sea_monster (RongCloud IM 2.x's bundled HTTP library),
// which no registry serves. Type only.
package com.sea_monster.exception;

public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }
}
