package unnamed;

import android.net.wifi.WifiManager;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background check whose result goes to the callback. The checker itself is only held for the
 * task's lifetime.
 */
class ServerReachabilityTask extends BackgroundTask {
    final CaptivePortalDetector owner;
    private WifiCheckListener callback;

    public ServerReachabilityTask(CaptivePortalDetector paramPortalChecker,
                                  WifiCheckListener paramResultCallback) {
        owner = paramPortalChecker;
        callback = paramResultCallback;
    }

    // Sends a byte-inverted JSON request to the gateway on port 8360 and checks the answer.
    protected Boolean checkServer(Void... paramArrayOfVoid) {
        DataInputStream dataInputStream = null;
        WifiManager wifiManager = (WifiManager) AppGlobals.appContext.getSystemService("wifi");
        Boolean bool = Boolean.valueOf(false);
        // Without Wi-Fi, or if reading the address fails, the result is false and no socket is
        // opened.
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            int i = 0;
            try {
                i = wifiManager.getConnectionInfo().getIpAddress();
            } catch (Exception localException4) {
                return false;
            }
            // getIpAddress is little-endian, so 0x0101A8C0 gives 192.168.1.1.
            String str1 = (i & 0xFF) + "." + (i >> 8 & 0xFF) + "." + (i >> 16 & 0xFF) + "." + (i >> 24 & 0xFF);
            JSONObject localJSONObject = new JSONObject();
            StringBuilder localStringBuilder = new StringBuilder();
            // ua is semicolon-separated: platform, the literal 1, SDK level, model, device IP,
            // port and a fixed tag, then an empty field.
            localStringBuilder.append("android;1;");
            localStringBuilder.append(Build.VERSION.SDK_INT + ";");
            // URLEncoder turns spaces into '+'. These are replaced with %20, so "A B" becomes
            // "A%20B".
            localStringBuilder.append(URLEncoder.encode(Build.MODEL).replaceAll("\\+", "%20") + ";");
            localStringBuilder.append(str1).append(";");
            localStringBuilder.append(8360).append(";");
            localStringBuilder.append("360mse").append(";;");
            try {
                localJSONObject.put("cm", 1010);
                localJSONObject.put("ua", localStringBuilder.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            byte[] arrayOfByte1 = localJSONObject.toString().getBytes();
            byte[] arrayOfByte2 = new byte[arrayOfByte1.length];
            for (int j = 0; j < arrayOfByte1.length; j++) {
                // Each byte is bitwise inverted, so '{' (0x7B) is sent as 0x84. The reply is
                // decoded the same way.
                arrayOfByte2[j] = ((byte) (byte) (0xFFFFFFFF ^ arrayOfByte1[j]));
            }
            // the gateway is assumed to be at .1 of the device's subnet
            String str2 = str1.substring(0, str1.lastIndexOf("."));
            str2 = str2 + ".1";
            Socket localSocket = null;
            DataOutputStream dataOutputStream = null;
            try {
                int k = 0;
                // Up to three attempts, each with a fresh socket and a 2000 ms timeout. That is
                // about six seconds before giving up with false.
                while (k < 3) {
                    try {
                        localSocket = new Socket();
                        localSocket.connect(new InetSocketAddress(str2, 8360), 2000);
                        break;
                    } catch (Exception localException2) {
                        localException2.printStackTrace();
                        k++;
                    }
                }
                if (k >= 3) {
                    return bool;
                }
                dataOutputStream = new DataOutputStream(new BufferedOutputStream(localSocket.getOutputStream()));
                // Frame: one byte 1, then the payload length as a 4-byte big-endian int, then the
                // inverted payload.
                dataOutputStream.write(1);
                dataOutputStream.writeInt(arrayOfByte2.length);
                dataOutputStream.write(arrayOfByte2);
                dataOutputStream.flush();
                dataInputStream = new DataInputStream(new BufferedInputStream(localSocket.getInputStream()));
                // The reply starts with the same 4-byte big-endian length but has no leading type
                // byte.
                int n = dataInputStream.readInt();
                if (n < 0) {
                    return bool;
                }
                // If the stream ends early the array is shorter. The JSON parse then fails, which
                // ends in false.
                byte[] arrayOfByte3 = readBytes(dataInputStream, n);
                byte[] arrayOfByte4 = new byte[arrayOfByte3.length];
                for (int m = 0; m < arrayOfByte3.length; m++) {
                    arrayOfByte4[m] = ((byte) (byte) (0xFFFFFFFF ^ arrayOfByte3[m]));
                }
                // True only when the decoded reply carries cm 1010 like the request. A missing cm
                // reads as 0.
                bool = Boolean.valueOf(new JSONObject(new String(arrayOfByte4)).optInt("cm") == 1010);
                return bool;
            } catch (Exception localException3) {
                localException3.printStackTrace();
            } catch (OutOfMemoryError localOutOfMemoryError) {
                localOutOfMemoryError.printStackTrace();
            } finally {
                // The first attempt always assigns localSocket, so it is non-null here even after
                // three failed connects.
                try {
                    localSocket.close();
                } catch (Exception localException5) {
                    localException5.printStackTrace();
                }
                if (dataInputStream != null) {
                    try {
                        dataInputStream.close();
                    } catch (IOException localIOException4) {
                        localIOException4.printStackTrace();
                    }
                }
                if (dataOutputStream != null) {
                    try {
                        dataOutputStream.close();
                    } catch (IOException localIOException5) {
                        localIOException5.printStackTrace();
                    }
                }
            }
        }
        return bool;
    }

    /**
     * Reads up to length bytes in 8 KiB chunks and stops early at end of stream. For example,
     * 20000 bytes take at least three reads: 8192, 8192, 3616.
     */
    private static byte[] readBytes(DataInputStream in, int length) throws IOException {
        byte[] buffer = new byte[8192];
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, buffer.length));
        int remaining = length;
        while (remaining > 0) {
            int count = in.read(buffer, 0, Math.min(remaining, buffer.length));
            if (count < 0) {
                break;
            }
            out.write(buffer, 0, count);
            remaining -= count;
        }
        return out.toByteArray();
    }

    @Override
    protected Object doInBackground(Object[] paramArrayOfObject) {
        return checkServer((Void[]) paramArrayOfObject);
    }

    @Override
    protected void onPostExecute(Object paramObject) {
        deliverResult((Boolean) paramObject);
    }

    /**
     * checkServer always returns a non-null Boolean. The callback must be set.
     */
    protected void deliverResult(Boolean paramBoolean) {
        super.onPostExecute(paramBoolean);
        callback.onCheckResult(paramBoolean.booleanValue());
    }
}
