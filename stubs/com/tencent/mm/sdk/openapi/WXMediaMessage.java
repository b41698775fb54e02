/*
 * Stand-in for the WeChat SDK's WXMediaMessage (com.tencent.mm.sdk.openapi), written from its
 * callers: the message of a share request: what is shared (text, image or web page), its title,
 * description and thumbnail bytes. The share itself goes through the app's own request classes.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    /** What a message can carry. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
