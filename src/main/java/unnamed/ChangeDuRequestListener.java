/*
 * Handles the reply to ChangeDuManager's request. A parsed model is saved, announced by broadcast,
 * and stored in AppConfigState only if none is there yet. Failures are only logged.
 */
package unnamed;

import android.content.Context;

import com.qihoo.browser.component.update.models.ChangeDuModel;
import com.qihoo.volley.net.listener.INetClientListener;

class ChangeDuRequestListener implements INetClientListener {

    final  ChangeDuManager owner;
    final Context context;

    ChangeDuRequestListener(ChangeDuManager manager, Context context){
        this.owner = manager;
        this.context = context;
    }

    @Override
    public void onSuccess(String result, Object... objects) {


        try {

            Logger.info(ChangeDuManager.TAG, "all json string : "+ result);
            ChangeDuModel model = owner.parseChangeDu(context, result);

            if(model != null){
                owner.saveModel(context, model);
                owner.sendRefreshBroadcast(context);
                // Later replies still update the file and send the broadcast, but leave an
                // existing in-memory model in place.
                if(AppConfigState.changeDuModel == null){
                    AppConfigState.changeDuModel = model;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Object o) {
        Logger.warn(ChangeDuManager.TAG, ""+o);
    }

    @Override
    public void onFinish() {

    }
}
