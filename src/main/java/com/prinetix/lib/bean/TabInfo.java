package com.prinetix.lib.bean;

/**
 * One tab of a TabActivity: the radio button id, its text, its top icon (drawable resource) and its
 * text colour (colour state list resource).
 */
public class TabInfo {
    private int id;
    private String text;
    private int icon;
    private int color;

    public TabInfo(int id, String text, int icon, int color) {
        this.id = id;
        this.text = text;
        this.icon = icon;
        this.color = color;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getIcon() {
        return icon;
    }

    public int getColor() {
        return color;
    }
}
