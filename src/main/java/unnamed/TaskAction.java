/*
 * Actions or states of a download-and-install task, from downloading through installing to
 * opening.
 */
package unnamed;

public enum TaskAction {
    DOWNLOAD, PAUSE, RESUME, WAIT_BEGIN, RETRY, INSTALL, OPEN, SILENT_INSTALLING, START_SOON, REDOWNLOAD
}
