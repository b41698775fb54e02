/*
 * Runnable that shows a long toast using the Context of the task held by the callback; the text is
 * the record header string formatted with SystemInfo.verifyId.
 */
package unnamed;

import com.qihoo.browser.R;

class DelayedToastTask implements Runnable {

    final RecordSubmitCallback listener;

    DelayedToastTask(RecordSubmitCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ToastManager.getInstance().showLong(listener.task.context, String.format(listener.task.context.getString(R.string.record_header_textview), SystemInfo.verifyId));
    }
}
