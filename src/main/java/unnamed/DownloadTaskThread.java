/*
 * Runs a single download task on its own named thread by passing the task captured at construction
 * to the engine's execute.
 */
package unnamed;

class DownloadTaskThread extends Thread
{

    public void run()
    {
        downloader.execute(task);
    }

    final DownloadDialogController owner;
    final DownloadEngine downloader;
    final DownloadTask task;

    DownloadTaskThread(DownloadDialogController downloaddialogcontroller, String s, DownloadEngine downloadengine, DownloadTask downloadtask)
    {
        super(s);
        owner = downloaddialogcontroller;
        downloader = downloadengine;
        task = downloadtask;
    }
}
