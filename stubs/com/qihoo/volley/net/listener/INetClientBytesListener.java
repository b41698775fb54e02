/*
 * Stand-in for the maker's volley wrapper library (com.qihoo.volley), written from its callers:
 * the callback of a request whose body is handed on as raw bytes (with the response headers).
 * Called on the main thread; onFinish follows onSuccess or onFailure.
 */
package com.qihoo.volley.net.listener;

public interface INetClientBytesListener {
    void onSuccess(byte[] body, Object... extra);

    void onFailure(int statusCode, Object error);

    void onFinish();
}
