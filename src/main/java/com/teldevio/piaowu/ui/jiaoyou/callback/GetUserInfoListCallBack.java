/*
 * Abstract callback whose single no-argument method subclasses implement for notification.
 */
package com.teldevio.piaowu.ui.jiaoyou.callback;

public abstract class GetUserInfoListCallBack {
    public abstract void callback();

}
