/*
 * Stand-in for the maker's plug-in interface library (com.qihoo.iface), written from its
 * callers: the answer callback of a reporting request (the reply text, or the error).
 */
package com.qihoo.iface;

public interface RequestEvent {
    void onResponse(String response);

    void onErrorResponse(String error);
}
