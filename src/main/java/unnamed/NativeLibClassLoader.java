package unnamed;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLibClassLoader extends DexClassLoader {
    private String dexPath;
    private String nativePath;
    private String libDir;
    private ClassLoader shellClassloader;

    public NativeLibClassLoader(String dexPath, String optimizedDirectory,
                                String librarySearchPath, ClassLoader parent, String libDir) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
        this.dexPath = dexPath;
        this.nativePath = optimizedDirectory;
        this.shellClassloader = parent;
        this.libDir = libDir;
    }

    @Override
    public String findLibrary(String name) {
        String path = System.mapLibraryName(name);
        // Plain concatenation, so libDir must end with a path separator; for example "foo" becomes
        // "<libDir>libfoo.so". An existing file is returned without checking that it matches the
        // APK.
        String libPath = libDir + path;

        File libFile = new File(libPath);

        if (!libFile.exists()) {
            File parent = libFile.getParentFile();
            // Creates only the last directory level, so its parents must already exist.
            parent.mkdir();
            InputStream is = null;
            FileOutputStream fos = null;
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(dexPath);
                ZipEntry libEntry = zipFile.getEntry("lib/" + getCpuAbi() + "/" + path);

                // Entries whose name contains "../" are not written out and fall back to the
                // parent lookup.
                if (libEntry == null || libEntry.getName().contains("../")) {
                    return super.findLibrary(name);
                }

                is = zipFile.getInputStream(libEntry);
                fos = new FileOutputStream(libFile);

                byte[] buffer = new byte[1024];
                int length;
                while ((length = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, length);
                }
                fos.flush();
                // Forces the bytes to storage before the path is handed to the loader.
                fos.getFD().sync();
            } catch (IOException e) {
                e.printStackTrace();
                // Removes the partial file so the next call retries extraction instead of
                // returning a truncated library.
                libFile.delete();
                return super.findLibrary(name);
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                    if (zipFile != null) {
                        zipFile.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return libPath;
    }

    /**
     * Order matters because the checks use contains: "armeabi-v7a" also contains "armeabi", so it
     * is tested first, and a value such as "x86_64" maps to "x86". A match in either property
     * counts.
     */
    private String getCpuAbi() {
        String abi;
        String abiStr1 = android.os.SystemProperties.get("ro.product.cpu.abi", "unknown");
        String abiStr2 = android.os.SystemProperties.get("ro.product.cpu.abi2", "unknown");
        if (abiStr1.contains("mips") || abiStr2.contains("mips")) {
            abi = "mips";
        } else if (abiStr1.contains("x86") || abiStr2.contains("x86")) {
            abi = "x86";
        } else if (abiStr1.contains("armeabi-v7a") || abiStr2.contains("armeabi-v7a")) {
            abi = "armeabi-v7a";
        } else if (abiStr1.contains("armeabi") || abiStr2.contains("armeabi")) {
            abi = "armeabi";
        } else {
            abi = "unknown";
        }
        return abi;
    }
}
