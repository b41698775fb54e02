package com.qihoo.browser.freetraffic.models;

import java.util.List;

/**
 * Reply of the consumption detail request: a result code (0 on success) and the list of rows.
 */
public class FreeConsumeListModel {
    private String code;
    private Content content;

    public String getCode() {
        return code;
    }

    public Content getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "FreeConsumeListModel [code=" + code + ", list=" + (content == null ? null : content.list) + "]";
    }

    public static class Content {
        private List<FreeConsumeItemModel> list;

        public List<FreeConsumeItemModel> getList() {
            return list;
        }
    }
}
