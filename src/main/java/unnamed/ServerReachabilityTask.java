/*
 * Background task that checks whether the Wi-Fi gateway answers a fixed JSON handshake, then hands
 * the boolean to a WifiCheckListener. doInBackground runs checkServer, which derives the device's
 * IPv4 address and sends a length-prefixed, bit-inverted request to port 8360 on the .1 address.
 * Only a reply whose decoded JSON carries cm 1010 counts as success. onPostExecute passes the
 * result through deliverResult to the callback. Any failure, including disabled Wi-Fi, yields
 * false.
 */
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

class ServerReachabilityTask extends BackgroundTask {
    final CaptivePortalDetector owner;
    private WifiCheckListener callback;

    public ServerReachabilityTask(CaptivePortalDetector detector,
                                  WifiCheckListener listener) {
        owner = detector;
        callback = listener;
    }

    // Sends a byte-inverted JSON request to the gateway on port 8360 and checks the answer.
    protected Boolean checkServer(Void... params) {
        DataInputStream dataInputStream = null;
        WifiManager wifiManager = (WifiManager) AppGlobals.appContext.getSystemService("wifi");
        Boolean result = Boolean.valueOf(false);
        // A null WifiManager or disabled Wi-Fi skips the network entirely and returns false.
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            int ipAddress = 0;
            try {
                ipAddress = wifiManager.getConnectionInfo().getIpAddress();
            } catch (Exception e) {
                return false;
            }
            String deviceIp = (ipAddress & 0xFF) + "." + (ipAddress >> 8 & 0xFF) + "." + (ipAddress >> 16 & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
            JSONObject requestJson = new JSONObject();
            StringBuilder ua = new StringBuilder();
            ua.append("android;1;");
            ua.append(Build.VERSION.SDK_INT + ";");
            // Spaces in the model name end up as %20 rather than +. Fields are separated by
            // semicolons, and the string ends with two of them.
            ua.append(URLEncoder.encode(Build.MODEL).replaceAll("\\+", "%20") + ";");
            ua.append(deviceIp).append(";");
            ua.append(8360).append(";");
            ua.append("360mse").append(";;");
            try {
                requestJson.put("cm", 1010);
                requestJson.put("ua", ua.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            byte[] request = requestJson.toString().getBytes();
            byte[] encodedRequest = new byte[request.length];
            for (int j = 0; j < request.length; j++) {
                // XOR with all ones flips every bit, so the same loop both encodes the request and
                // decodes the reply.
                encodedRequest[j] = ((byte) (0xFFFFFFFF ^ request[j]));
            }
            // the gateway is assumed to be at .1 of the device's subnet
            String gatewayIp = deviceIp.substring(0, deviceIp.lastIndexOf("."));
            gatewayIp = gatewayIp + ".1";
            Socket socket = null;
            DataOutputStream dataOutputStream = null;
            try {
                int k = 0;
                // Up to three connects are tried, each with a 2000 ms timeout. k reaches 3 only
                // when all three fail, and then false is returned.
                while (k < 3) {
                    try {
                        socket = new Socket();
                        socket.connect(new InetSocketAddress(gatewayIp, 8360), 2000);
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        k++;
                    }
                }
                if (k >= 3) {
                    return result;
                }
                dataOutputStream = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                // Frame layout: one byte with value 1, then a four-byte big-endian length, then
                // the inverted payload.
                dataOutputStream.write(1);
                dataOutputStream.writeInt(encodedRequest.length);
                dataOutputStream.write(encodedRequest);
                dataOutputStream.flush();
                dataInputStream = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                // The reply is framed as a big-endian length followed by that many inverted bytes.
                // A negative length returns false.
                int replyLength = dataInputStream.readInt();
                if (replyLength < 0) {
                    return result;
                }
                byte[] encodedReply = readBytes(dataInputStream, replyLength);
                byte[] reply = new byte[encodedReply.length];
                for (int m = 0; m < encodedReply.length; m++) {
                    reply[m] = ((byte) (0xFFFFFFFF ^ encodedReply[m]));
                }
                // An empty or non-JSON reply throws here; the exception is caught below, and
                // result stays false.
                result = Boolean.valueOf(new JSONObject(new String(reply)).optInt("cm") == 1010);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } finally {
                // The first attempt always assigns socket, so it is non-null here even after
                // three failed connects.
                try {
                    socket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (dataInputStream != null) {
                    try {
                        dataInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (dataOutputStream != null) {
                    try {
                        dataOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Reads up to length bytes in chunks of at most 8192. An early end of stream stops the loop,
     * so the array can be shorter than length. Example: length 10000 reads 8192 bytes, then 1808.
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
    protected Object doInBackground(Object[] params) {
        return checkServer((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((Boolean) result);
    }

    /**
     * Runs the base onPostExecute before notifying the callback with the result.
     */
    protected void deliverResult(Boolean result) {
        super.onPostExecute(result);
        callback.onCheckResult(result);
    }
}
