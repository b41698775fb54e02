/*
 * Stand-in for the Weibo SDK's TextObject (com.sina.weibo.sdk.api), written from its callers:
 * the text of a Weibo share, in the field the callers set (g).
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String g;
}
