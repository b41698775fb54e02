/*
 * Runnable that, when run, stores the given channel string in ValueCache under the key "channel".
 */
package unnamed;

import android.content.Context;

final class ChannelTask implements Runnable {
   final Context context;
   final String channel;
   
   ChannelTask(Context context, String channel) {
      this.context = context;
      this.channel = channel;
   }

   @Override
   public void run() {
      ValueCache.putString(this.context, "channel", this.channel);
   }
}
