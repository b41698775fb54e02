/*
 * Stand-in for the WeChat SDK's WXWebpageObject (com.tencent.mm.sdk.openapi), written from its
 * callers: a shared web page, by URL.
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
