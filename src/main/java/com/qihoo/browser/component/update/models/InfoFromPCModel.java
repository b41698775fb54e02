package com.qihoo.browser.component.update.models;

import java.util.ArrayList;

/**
 * The PC-message server's answer to a list request, read by Gson: how many messages there are in
 * all ("count") and the page of messages sent ("result").
 */
public class InfoFromPCModel {
    private int count;
    private ArrayList<PCMsg> result;

    public int getCount() {
        return count;
    }

    public ArrayList<PCMsg> getResult() {
        return result;
    }
}
