package com.qihoo.browser.download.video;

import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;

import com.qihoo.browser.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.OfflineVideoHandler;

/**
 * The offline video list (bottom menu "offline video"): the videos VideoDownloadTask saves under
 * external storage's testDownload, a single ".mp4" file or a folder of numbered ".mp4" segments
 * each. OfflineVideoHandler fills the list from videos on message 1.
 */
public class ShowOfflineVideoActivity extends BaseActivity {

    public final List<File> videos = new ArrayList<File>();
    public final ArrayList<HashMap<String, String>> videoItems = new ArrayList<HashMap<String, String>>();
    private OfflineVideoHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        listView.setId(R.id.existed_file_list);
        setContentView(listView);
        handler = new OfflineVideoHandler(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<File> found = findVideos(Environment.getExternalStorageDirectory().getAbsolutePath() + "/testDownload/");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videos.clear();
                        videos.addAll(found);
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        }).start();
    }

    static List<File> findVideos(String dirPath) {
        List<File> found = new ArrayList<File>();
        File[] files = dirPath == null ? null : new File(dirPath).listFiles();
        if (files == null) {
            return found;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(".mp4")) {
                found.add(file);
            } else if (file.isDirectory() && new File(file, file.getName() + "_000000.mp4").exists()) {
                found.add(file);
            }
        }
        return found;
    }
}
