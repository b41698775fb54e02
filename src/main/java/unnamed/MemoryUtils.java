/*
 * Reports three memory figures in bytes. They are the heap limit of this process, total device RAM
 * read from /proc/meminfo, and currently available RAM from ActivityManager.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;

public class MemoryUtils {

    public MemoryUtils() {
    }
    
    /**
     * 获取系统分配给应用的最大内存
     * @return long byte
     */
    public static long getMaxMemory() {
        return Runtime.getRuntime().maxMemory();
    }

    /**
     * 获取系统总内存
     * 注意：这不是系统可用内存。只相当于/proc/meminfo中MemTotal的大小。
     * @return
     */
    public static long getTotalMemory() {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        long totalmem = 0;
        try {
            String readLine = "";
            fileReader = new FileReader("/proc/meminfo");
            bufferedReader = new BufferedReader(fileReader, 8 * 1024);
            // Only the first line is read, and it is taken to be the total. Splitting "MemTotal:
            // 2048000 kB" on whitespace gives the number at index 1, and multiplying by 1024 gives
            // 2097152000 bytes.
            readLine = bufferedReader.readLine();
            String[] memSize = new String[2];
            memSize = readLine.split("\\s+");
            // The long literal makes the product a long, but Integer.valueOf still fails on a kB
            // count above Integer.MAX_VALUE; the failure is swallowed and 0 is returned.
            totalmem = Integer.valueOf(memSize[1]) * 1024l;
            bufferedReader.close();
        } catch (Exception e) {
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return totalmem;
    }
    
    /**
     * 根据运行中的Context获取可用内存
     * @param context
     * @return long byte
     */
    public static long getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }
    
}
