package com.renrera.gotdeaths.model.utils;

import android.app.Application;

/**
 * Keeps the search criteria for the whole app: name, season (1 by default, 0 for all) and
 * importance (0 by default, for all).
 */
public class GlobalClass extends Application {
    private String textNameSearch = "";
    private int season = 1;
    private int importance = 0;

    public String getTextNameSearch() {
        return textNameSearch;
    }

    public void setTextNameSearch(String textNameSearch) {
        this.textNameSearch = textNameSearch;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public int getImportance() {
        return importance;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }
}
