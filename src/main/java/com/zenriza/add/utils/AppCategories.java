/*
 * Groups installed apps into named categories from a stored JSON mapping. The stored string is
 * decrypted and should hold "category", an array of category names in display order, and "list",
 * an object mapping package names to arrays of category names. Returns null when the app list is
 * empty, the stored data is empty or lacks either key, or anything throws. Otherwise every listed
 * category is returned, including ones with no apps.
 */
package com.zenriza.add.utils;

import android.content.Context;
import android.text.TextUtils;

import com.selvitor.launcher.AppInfo;
import com.selvitor.launcher.util.LogUtil;
import com.zenriza.add.model.AppCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppCategories {

    public static List<AppCategory> groupAppsByCategory(Context context, List<AppInfo> appList) {

        List<AppCategory> categories = null;
        try {
            if (appList == null || appList.size() <= 0) {
                return null;
            }

            String appCatStr = PrefsHelper.readString(context, "app_category", "");
            appCatStr = StringCipher.decrypt(appCatStr);
            if (TextUtils.isEmpty(appCatStr)) {
                return null;
            }

            JSONObject appCategoryObj = new JSONObject(appCatStr);

            JSONArray categoryArr = appCategoryObj.optJSONArray("category");
            JSONObject appCategoryList = appCategoryObj.optJSONObject("list");

            if (categoryArr == null || categoryArr.length() <= 0
                    || appCategoryList == null) {
                return null;
            }

            // Name lookup for the app pass. A name repeated in "category" gets two entries in the
            // list but only the later one in the map, so apps go only to the later one.
            Map<String, AppCategory> catMap = new HashMap<>();
            categories = new ArrayList<>();

            for (int i = 0; i < categoryArr.length(); i++) {
                String categoryName = categoryArr.optString(i);

                if (!TextUtils.isEmpty(categoryName)) {

                    AppCategory category = new AppCategory();
                    category.setName(categoryName);
                    catMap.put(categoryName, category);
                    categories.add(category);
                }
            }

            for (int i = 0; i < appList.size(); i++) {

                AppInfo appInfo = appList.get(i);

                if (appInfo == null) {
                    continue;
                }

                // Apps are matched by their component's package: a package mapped to
                // ["Tools","Games"] where only "Tools" is in "category" is added to Tools only.
                JSONArray sCats = appCategoryList.optJSONArray(appInfo.getComponentName().getPackageName());

                if (sCats == null || sCats.length() <= 0) {
                    continue;
                }

                for (int j = 0; j < sCats.length(); j++) {
                    String name = sCats.optString(j);

                    if (TextUtils.isEmpty(name)) {
                        continue;
                    }

                    AppCategory appCategory = catMap.get(name);
                    if (appCategory != null) {
                        // Called once per occurrence, so a name repeated in a package's array adds
                        // the app once per repeat.
                        appCategory.addApp(appInfo);
                    }
                }

            }
        } catch (Exception e) {
            LogUtil.logException(e);
            // Any partial result is dropped on error.
            categories = null;
        }
        return categories;
    }
}
