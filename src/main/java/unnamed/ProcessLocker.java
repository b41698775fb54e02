/*
 * Cross-process lock held on a file in the app's private storage. The constructor opens the file
 * and keeps its channel. tryLock polls the channel for an exclusive lock, sleeping between
 * attempts, and release gives up the lock and closes the channel and stream. If the file cannot be
 * opened, the channel stays null and tryLock returns false.
 */
package unnamed;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * 获取和释放进程锁。
 */
public final class ProcessLocker {
    private final Context context;
    private FileChannel fileChannel = null;
    private FileLock fileLock = null;
    private FileOutputStream outputStream;

    public ProcessLocker(Context context, String fileName) {
        this.context = context;
        try {
            // MODE_PRIVATE creates or truncates the file; only the lock on it matters, not its
            // contents.
            outputStream = this.context.openFileOutput(fileName, Context.MODE_PRIVATE);
            if (outputStream != null) {
                fileChannel = outputStream.getChannel();
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * 尝试进程锁。
     * @param timeout 加锁最长等待时间
     * @param waitSleepMS 每次等待的休眠毫秒数，不大于0时按1处理
     */
    public final synchronized boolean tryLock(int timeout, int waitSleepMS) {
        if (fileChannel == null) {
            return false;
        }
        if (timeout <= 0) {
            timeout = 1;
        }
        if (waitSleepMS <= 0) {
            waitSleepMS = 1;
        }

        boolean locked = false;
        // The counter advances by the sleep length, so there are ceil(timeout / waitSleepMS)
        // attempts. A timeout of 100 with a sleep of 30 gives attempts at 0, 30, 60 and 90, with a
        // sleep after each failure, up to about 120 ms. Both values act as milliseconds and are
        // raised to at least 1.
        for (int i = 0; i < timeout; i += waitSleepMS) {
            try {
                try {
                    // A null result means another process holds the lock; an IOException is
                    // ignored, and the loop then checks fileLock as usual.
                    fileLock = fileChannel.tryLock();
                } catch (IOException ignore) {
                }
                if (fileLock == null) {
                    CrashLogger.error("ProcessLocker", "wait process lock: " + i + "/" + timeout);
                    Thread.sleep(waitSleepMS, 0);
                } else {
                    locked = true;
                    break;
                }
            } catch (Throwable e) {
                CrashLogger.error("ProcessLocker", e.getMessage(), e);
                break;
            }
        }

        return locked;
    }

    /**
     * 释放进程锁，关闭文件输出流.
     */
    public final synchronized void release() {
        // Each step is tried on its own, so a failure in one still lets the later handles close.
        if (fileLock != null) {
            try {
                fileLock.release();
            } catch (Throwable e) {
                CrashLogger.error("ProcessLocker", e.getMessage(), e);
            }
        }

        if (fileChannel != null) {
            try {
                fileChannel.close();
            } catch (Throwable e) {
                CrashLogger.error("ProcessLocker", e.getMessage(), e);
            }
        }

        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (Throwable e) {
                CrashLogger.error("ProcessLocker", e.getMessage(), e);
            }
        }
    }
}
