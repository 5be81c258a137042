/*
 * Groups launcher apps under one category name; apps are appended in call order.
 */
package com.zenriza.add.model;

import com.selvitor.launcher.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A named category and the launcher apps in it.
 */
public class AppCategory {
    private String name;
    private List<AppInfo> apps = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the list itself, not a copy, so changes made by the caller alter this category.
     */
    public List<AppInfo> getApps() {
        return apps;
    }

    public void addApp(AppInfo app) {
        apps.add(app);
    }
}
