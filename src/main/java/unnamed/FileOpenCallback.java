/*
 * Receives the outcome of a cloud range request for one download task, and records the returned
 * cloud state in the download manager whenever the response has a positive start value. The result
 * path also always shows a try-again toast.
 */
package unnamed;

import com.qihoo.browser.R;

class FileOpenCallback implements ResultCallback<RangeResponse> {
    final DownloadAdapter adapter;
    final DownloadTaskInfo task;

    FileOpenCallback(DownloadAdapter adapter, DownloadTaskInfo task) {
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onResult(int unused, RangeResponse response) {
        // A null response or one with start 0 or less leaves the stored cloud state as it is.
        if (response != null && response.start > 0) {
            DownloadManager.updateCloudState(this.adapter.context, this.task.getId(), response.index, response.state, response.start);
        }
        // The toast is shown even when the state was updated just above.
        ToastManager.getInstance().showToast(this.adapter.context, R.string.msg_file_try_again);
    }

    @Override
    public void onSuccess(RangeResponse resp) {
        if (resp != null && resp.start > 0) {
            DownloadManager.updateCloudState(this.adapter.context, this.task.getId(), resp.index, resp.state, resp.start);
        }
    }
}
