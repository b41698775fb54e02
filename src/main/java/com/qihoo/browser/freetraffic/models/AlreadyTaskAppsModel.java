package com.qihoo.browser.freetraffic.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's list of task apps the user has already completed, read with Gson: an error code
 * and the apps under "content".
 */
public class AlreadyTaskAppsModel {
    private int errno;
    private List<TaskAppItem> content;

    public int getErrno() {
        return errno;
    }

    public List<TaskAppItem> getContent() {
        return content;
    }

    /** The completed apps; empty, never null, when the answer had none. */
    public List<TaskAppItem> getModelList() {
        return content != null ? content : new ArrayList<TaskAppItem>();
    }
}
