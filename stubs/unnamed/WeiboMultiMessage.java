/*
 * Stand-in for the Weibo SDK's WeiboMultiMessage (outside code): the text and picture of a post.
 */
package unnamed;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
