/*
 * Generic envelope for a server reply: a status code, a message and a typed payload.
 */
package com.ixtario.sdk.union.entity;

public final class ApiResponse<T> {

    /**
     * Starts at -1 and stays there when the reply has no code key or fails to parse before that
     * key is read.
     */
    private int code = -1;

    private String message;

    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
