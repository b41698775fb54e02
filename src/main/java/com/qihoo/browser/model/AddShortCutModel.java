package com.qihoo.browser.model;

/**
 * One entry of the "add desktop shortcut" list: read from the addshortcut.json data by JsonManager
 * or built from the preset defaultSetting strings; state tells whether its shortcut was added.
 */
public class AddShortCutModel {
    private String title;
    private String icon;
    private String url;
    private String description;
    private boolean state;
    private String stateString;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getStateString() {
        return stateString;
    }

    public void setStateString(String stateString) {
        this.stateString = stateString;
    }
}
