/*
 * Main-thread side of the shortcut load. On LOAD_FINISH it wraps the activity's loaded list in a
 * new adapter and sets it on the list view; other message codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

//加载完成后为列表设置适配器
class AddShortCutHandler extends Handler
{
        final AddShortCutActivity shortCutActivity;

        AddShortCutHandler(AddShortCutActivity activity)
        {
                shortCutActivity=activity;
        }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case AddShortCutLoadTask.LOAD_FINISH:
                shortCutActivity.shortCutAdapter=new ShortCutAdapter(shortCutActivity, shortCutActivity.shortCuts);
                shortCutActivity.shortCutList.setAdapter(shortCutActivity.shortCutAdapter);
                break;
            default:
                break;
        }
    }

}
