/*
 * Read-only ret code and msg text with no setters, for answer beans to extend.
 */
package com.velvonex.base.bean;

public class BaseBean {

    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
