/*
 * Stand-in for the maker's volley wrapper library (com.qihoo.volley), written from its callers:
 * the callback of a text request made through NetClient. onSuccess gets the body decoded as text
 * and the response headers; onFailure gets the HTTP status (-1 without a response) and the error;
 * onFinish follows either. Called on the main thread.
 */
package com.qihoo.volley.net.listener;

public interface INetClientListener {
    void onSuccess(String content, Object... extra);

    void onFailure(int statusCode, Object error);

    void onFinish();
}
