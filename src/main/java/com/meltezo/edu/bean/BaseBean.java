/*
 * Holds one integer code, 0 until set, with plain accessors.
 */
package com.meltezo.edu.bean;

public class BaseBean {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
