/*
 * Detects CPU features from /proc/cpuinfo, caches them, and uses them to find and load the native
 * media player library. initLibPath chooses the directory: the app's lib folder if the library
 * file is there, else a versioned private folder. The versioned folder is also recorded when
 * neither holds the file. loadMediaLibrary then loads that directory's library with an ABI suffix
 * derived from the CPU flags, and it returns false until initLibPath has set a path.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

public class LibraryLoader {
    /**
     * Parse result, filled by the first call to isArmSupported or getCpuInfo and reused
     * afterwards.
     */
    private static CpuInfo cpuInfo = null;
    private static boolean loaded = false;
    private static String videoLibPath;
    private static String libPath;

    public synchronized static boolean isArmSupported() {
        if (cpuInfo == null) {
            cpuInfo = getCpuInfo();
        }
        return cpuInfo.hasArmv6;
    }

    public static CpuInfo getCpuInfo() {
        if (cpuInfo == null) {
            CpuInfo info = null;
            info = readCpuInfo();
            cpuInfo = info;
        }
        return cpuInfo;
    }

    private static CpuInfo readCpuInfo() {
        CpuInfo cpuInfo = null;

        boolean hasArmv6 = false;
        boolean hasArmv7 = false;
        boolean hasVfp = false;
        boolean hasTimers = false;
        boolean hasNeon = false;
        boolean hasClflush = false;
        float bogoMips = -1;
        int processorCount = 0;

        // On a read error the values gathered so far are kept.
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader in = new BufferedReader(fr);

            // Matching is a plain substring search per line, so "neon" anywhere in a line, such as
            // a Features list, sets hasNeon; once a flag is set it stays set.
            while (true) {
                String line = in.readLine();
                if (line == null)
                    break;

                // See if there's a line to let us know this is an ARMv8 CPU
                if (!hasArmv7) {
                    if (line.contains("ARMv8")) {
                        // An ARMv8 line counts as both ARMv6 and ARMv7, so such CPUs get the
                        // "-v7a" style suffixes.
                        hasArmv6 = true;
                        hasArmv7 = true;
                    }
                }
                // See if there's a line to let us know this is an ARMv7 CPU
                if (!hasArmv7) {
                    if (line.contains("ARMv7")) {
                        hasArmv6 = true;
                        hasArmv7 = true;
                    }
                }
                // See if there's a line to let us know this is an ARMv6 CPU
                if (!(hasArmv7 || hasArmv6)) {
                    if (line.contains("ARMv6")) {
                        hasArmv6 = true;
                    }
                }
                if (line.contains("clflush size")) {
                    hasClflush = true;
                }
                if (line.contains("microsecond timers")) {
                    hasTimers = true;
                }
                if (!hasNeon) {
                    if (line.contains("neon")) {
                        hasNeon = true;
                    }
                }
                if (!hasVfp) {
                    if (line.contains("vfp")) {
                        hasVfp = true;
                    }
                }

                // Counts lines that begin with "processor"; output with four such lines gives 4.
                if (line.startsWith("processor")) {
                    processorCount++;
                }

                // Only the first successfully parsed value is kept: "BogoMIPS : 38.40" splits on
                // ':' into " 38.40", which trims and parses to 38.4; an unparsable value resets to
                // -1 so a later bogomips line is tried.
                if (bogoMips < 0 && line.toLowerCase(Locale.ENGLISH).contains("bogomips")) {
                    String[] pairs = line.split(":");
                    try {
                        bogoMips = Float.parseFloat(pairs[1].trim());
                    } catch (NumberFormatException e) {
                        bogoMips = -1;
                    }
                }
            }
            fr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        cpuInfo = new CpuInfo();
        cpuInfo.hasArmv6 = hasArmv6;
        cpuInfo.hasArmv7 = hasArmv7;
        cpuInfo.hasVfp = hasVfp;
        cpuInfo.hasTimers = hasTimers;
        cpuInfo.hasNeon = hasNeon;
        cpuInfo.hasClflush = hasClflush;
        cpuInfo.bogoMips = bogoMips;
        cpuInfo.processorCount = processorCount;

        return cpuInfo;
    }

    public static boolean isLibLoaded() {
        return loaded;
    }

    public static String getVideoLibPath(Context context, String version) {
        if (videoLibPath == null) {
            LevelLogger.logDebug("LibUtils", "getVideoLibPath", "playerSoVersion: " + version);
            String dirName = "videolib_" + version;
            // The result is cached on the first call, so later calls ignore a different version;
            // the trailing slash lets a file name be appended directly.
            videoLibPath = context.getDir(dirName, Context.MODE_PRIVATE).toString() + "/";
        }
        return videoLibPath;
    }


    public static String getLibDir(Context context) {
        // Example: a files directory "/data/data/pkg/files" gives "/data/data/pkg/lib/".
        return context.getFilesDir().getParent() + "/lib/";
    }

    private static String abiSuffix;

    /**
     * ARMv7 with NEON gives "-v7a-neon", ARMv7 without NEON gives "-v7a", and ARMv6 alone gives
     * ""; with no ARM flag the value stays null and is recomputed on the next call.
     */
    static String getAbiSuffix() {
        if (abiSuffix == null) {
            CpuInfo cpuInfo = LibraryLoader.getCpuInfo();
            if (cpuInfo.hasArmv7) {
                if (cpuInfo.hasNeon) {
                    abiSuffix = "-v7a-neon";
                } else {
                    abiSuffix = "-v7a";
                }
            } else if (cpuInfo.hasArmv6) {
                abiSuffix = "";
            }
        }
        return abiSuffix;
    }

    static void loadLibrary(String libName) {
        // Example: libName "dir/libmediaplayer-armeabi" with suffix "-v7a" loads
        // "dir/libmediaplayer-armeabi-v7a.so"; System.load expects an absolute path, which the
        // directory helpers above supply.
        String file = libName + getAbiSuffix() + ".so";
        System.load(file);
    }

    /**
     * Shares the class lock with isArmSupported. loaded holds the outcome of the latest attempt,
     * and a link failure is caught, so the method returns false instead of throwing.
     */
    public synchronized static boolean loadMediaLibrary() {
        if (libPath == null)
            loaded = false;
        else if (isArmSupported())
            try {
                String libName = libPath + "libmediaplayer-armeabi";
                loadLibrary(libName);

                loaded = true;
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
                loaded = false;
            }
        else
            loaded = false;
        return loaded;
    }

    public static boolean initLibPath(Context context, String version) {
        if (isLibraryExist(getLibDir(context))) {//first embed libs
            libPath = getLibDir(context);
            return true;
        } else if (isLibraryExist(getVideoLibPath(context, version))) {//then dynamic download libs
            libPath = getVideoLibPath(context, version);
            return true;
        }
        // With neither directory holding the library, libPath still points at the versioned
        // directory, and loadMediaLibrary returns false while the file is absent there.
        libPath = getVideoLibPath(context, version);
        return false;
    }

    public static boolean isLibraryExist(String path) {
        // Builds the same file name that loadMediaLibrary loads, so both depend on the same ABI
        // suffix.
        String ext = getAbiSuffix() + ".so";
        String libName = path + "libmediaplayer-armeabi" + ext;
        LevelLogger.logDebug("LibUtils", "isLibraryExist", "libName:" + libName);
        File filei = new File(libName);
        return filei != null && filei.exists();
    }
}
