package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Downloads url (from startPos to endPos, or to the end when endPos is not positive) into
 * savePath over HTTP, trying again up to retryTimes times; tells its listener of the response,
 * each chunk written, and the end.
 */
public class HttpDownloadThread extends DownloadThread {
    protected int retryTimes;
    protected volatile boolean stopped;
    protected HttpURLConnection connection;
    /** Where in savePath the bytes of the current request go. */
    protected long seekPosition;
    protected Map<String, String> headers;
    protected ConnectionStatus connectionStatus;
    protected String saveDir;
    private long written;

    public HttpDownloadThread(String url, String savePath, int retryTimes) {
        super(url, savePath);
        this.retryTimes = retryTimes;
        File parent = savePath == null ? null : new File(savePath).getParentFile();
        this.saveDir = parent == null ? null : parent.getPath();
    }

    /** The owner's network state: a lost connection fails the transfer instead of retrying it. */
    public void setConnectionStatus(ConnectionStatus connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getTag() {
        return tag;
    }

    /** The file offset the next byte belongs at. */
    long getCurrentPosition() {
        return startPos + written;
    }

    @Override
    protected void doDownload() {
        int attempts = 0;
        while (!stopped) {
            try {
                seekPosition = getCurrentPosition();
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(30000);
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                if (seekPosition > 0 || endPos > 0) {
                    connection.setRequestProperty("Range", "bytes=" + seekPosition + "-" + (endPos > 0 ? String.valueOf(endPos) : ""));
                }
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    errorCode = code;
                    connection.disconnect();
                    notifyError();
                    return;
                }
                boolean partial = code == HttpURLConnection.HTTP_PARTIAL;
                long length = connection.getContentLength();
                long total = length;
                String range = connection.getHeaderField("Content-Range");
                if (partial && range != null && range.lastIndexOf('/') >= 0) {
                    try {
                        total = Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
                    } catch (NumberFormatException e) {
                        total = -1;
                    }
                } else if (!partial) {
                    // The whole body comes again, from the first byte.
                    seekPosition = 0;
                    startPos = 0;
                    written = 0;
                }
                // A whole answer that offers byte ranges can be continued later too.
                HttpResponseInfo info = new HttpResponseInfo(length, total,
                        partial || "bytes".equalsIgnoreCase(connection.getHeaderField("Accept-Ranges")));
                info.setCurrentPosition(seekPosition);
                notifyResponse(info);
                if (stopped) {
                    connection.disconnect();
                    return;
                }
                if (downloadFile()) {
                    notifySuccess();
                }
                return;
            } catch (IOException e) {
                if (connection != null) {
                    connection.disconnect();
                }
                if (stopped) {
                    return;
                }
                if (++attempts > retryTimes || (connectionStatus != null && !connectionStatus.isConnected())) {
                    errorCode = -1;
                    notifyError();
                    return;
                }
            }
        }
    }

    /**
     * Writes the response body into savePath at seekPosition; true when the body ended without
     * the thread being stopped.
     */
    protected boolean downloadFile() throws IOException {
        InputStream stream = null;
        RandomAccessFile file = null;
        try {
            stream = connection.getInputStream();
            file = new RandomAccessFile(savePath, "rw");
            file.seek(seekPosition);
            if (seekPosition == 0) {
                file.setLength(0);
            }
            byte[] buffer = new byte[10240];
            int read;
            while (!stopped && (read = stream.read(buffer)) != -1) {
                file.write(buffer, 0, read);
                written += read;
                notifyProgress(read);
            }
            return !stopped;
        } finally {
            if (file != null) {
                file.close();
            }
            if (stream != null) {
                stream.close();
            }
            connection.disconnect();
        }
    }

    @Override
    public void cancel() {
        stopped = true;
        HttpURLConnection current = connection;
        if (current != null) {
            current.disconnect();
        }
    }
}
