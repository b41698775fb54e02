package com.qihoo.browser.freetraffic.models;

import java.util.List;

/**
 * Reply of the monthly bill request: a result code (0 on success) and the list of rows.
 */
public class FreeDetailListModel {
    private String code;
    private Content content;

    public String getCode() {
        return code;
    }

    public Content getContent() {
        return content;
    }

    public static class Content {
        private List<FreeDetailItemModel> list;

        public List<FreeDetailItemModel> getList() {
            return list;
        }
    }
}
