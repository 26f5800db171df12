/*
 * Holds one server reply as Gson parses it: an int flag that callers switch on, and a typed data
 * payload.
 */
package com.eldaria.pattonutil1_0.net;

/** Reply envelope {"flag": n, "data": {...}}. */
public class HttpResult<T> {
    int flag;
    T data;

    public int getFlag() {
        return flag;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "HttpResult{flag=" + flag + ", data=" + data + "}";
    }
}
