/*
 * Holds only the getAdRate reply's code; Gson drops other keys in the reply.
 */
package com.tordalio.live.model;

/**
 * getAdRate 的返回
 */
public class Rate {
    private int code;

    public int getCode() {
        return code;
    }
}
