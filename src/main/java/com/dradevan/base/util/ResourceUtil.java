/*
 * Looks up resource ids by name and type in the context's own package. getIdentifier yields 0 for
 * an unknown name; the id helpers pass that 0 on, and getString turns it into an empty string.
 */
package com.dradevan.base.util;

import android.content.Context;

import com.dradevan.base.PowerBase;

/**
 * 按名称查找资源
 */
public class ResourceUtil {

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static String getString(String name) {
        // Uses the application context from PowerBase, not a caller-supplied context.
        int id = getIdentifier(PowerBase.mApplication, name, "string");
        return id == 0 ? "" : PowerBase.mApplication.getString(id);
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
