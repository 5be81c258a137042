/*
 * Builds an entry's launch intent once, from ACTION_MAIN, the given category, the component and
 * FLAG_ACTIVITY_NEW_TASK. Launcher copies this intent on click and matches tool badges by its
 * category, and getComponentName reads the component back out of it.
 */
package com.selvitor.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * One launchable entry: an app, or a tool shortcut whose intent carries its own category.
 */
public class AppInfo {
    public final CharSequence title;
    public final Drawable icon;
    public final Intent intent;

    public AppInfo(ComponentName componentName, CharSequence title, Drawable icon, String category) {
        this.title = title;
        this.icon = icon;
        intent = new Intent(Intent.ACTION_MAIN).addCategory(category).setComponent(componentName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public ComponentName getComponentName() {
        return intent.getComponent();
    }
}
