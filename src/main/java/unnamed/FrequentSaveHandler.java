/*
 * Delivers the JS reply for a frequent-site save on the looper of the thread that created it. Both
 * message codes do the same thing: they format the activity's callback template with the callback
 * name and the result JSON and load the result in the web view. The only difference lies in the
 * JSON itself, because only the success path sets result to 1 before posting.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo.browser.activity.AddFrequentActivity;

import java.lang.ref.WeakReference;

class FrequentSaveHandler extends Handler
{
        final FrequentSaveImageListener saveTask;
        /**
         * Codes sent by FrequentSaveCallback; other values are ignored.
         */
        static final int HANDLER_HANDLER_SUCCESS = 1201;
        static final int HANDLER_HANDLER_FAILED = 1202;

        /**
         * A weakly held listener checked on each message; if it has been collected, the message is
         * dropped.
         */
        private WeakReference<FrequentSaveImageListener> saveTaskRef;

        public FrequentSaveHandler(FrequentSaveImageListener saveTask , FrequentSaveImageListener saveListener)
        {
                this.saveTask = saveTask;
                saveTaskRef = new WeakReference<FrequentSaveImageListener>(saveListener);
        }

        @Override
        public void handleMessage(Message msg)
        {
                super.handleMessage(msg);
                FrequentSaveImageListener saveListener = saveTaskRef.get();
                if(saveListener != null) {
                        switch(msg.what) {
                                case HANDLER_HANDLER_SUCCESS: {
                                        // The reply needs a web view, a non-empty callback name
                                        // and a result JSON; if any is missing, the message does
                                        // nothing.
                                        if(AddFrequentActivity.getWebView(saveTask.frequentActivity) != null &&
                                                        !TextUtils.isEmpty(saveTask.jsCallback) &&
                                                        saveTask.resultJson != null ) {
                                                // For a template such as javascript:%s(%s), the
                                                // callback cb and the JSON {"result":1} give
                                                // javascript:cb({"result":1}).
                                                AddFrequentActivity.getWebView(saveTask.frequentActivity).loadUrl(
                                                                String.format(AddFrequentActivity.getCallbackTemplate(saveTask.frequentActivity), saveTask.jsCallback, saveTask.resultJson.toString()));    
                                        }
                                }
                                break;

                                case HANDLER_HANDLER_FAILED:
                                        if(AddFrequentActivity.getWebView(saveTask.frequentActivity) != null &&
                                                        !TextUtils.isEmpty(saveTask.jsCallback) &&
                                                        saveTask.resultJson != null) {
                                        AddFrequentActivity.getWebView(saveTask.frequentActivity).loadUrl(
                                                        String.format(AddFrequentActivity.getCallbackTemplate(saveTask.frequentActivity), saveTask.jsCallback, saveTask.resultJson.toString()));
                                }
                                break;

                                default:
                                break;
                        }
                }
                
                
        }
}
