/*
 * Loads optional modules by class name and gets their singleton by reflectively calling a static
 * no-argument getInstance. Both steps log and return null instead of throwing.
 */
package com.dradevan.base.util;

import java.lang.reflect.Method;

/**
 * 按类名加载可选模块
 */
public class ComponentFactory {
    private static final ComponentFactory INSTANCE = new ComponentFactory();

    public static ComponentFactory getInstance() {
        return INSTANCE;
    }

    /**
     * @return 模块未引入时为null
     */
    public Class<?> getComponent(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            LogTool.e("未找到模块：" + className);
            return null;
        }
    }

    /**
     * @return 模块静态 getInstance() 返回的实例，失败时为null
     */
    public Object getComponentInstance(Class<?> clazz) {
        try {
            // getDeclaredMethod finds only a getInstance declared on the class itself, not one it
            // inherits.
            Method getInstance = clazz.getDeclaredMethod("getInstance");
            return getInstance.invoke(null);
        } catch (Exception e) {
            LogTool.e("模块实例化失败：" + clazz.getName(), e);
            return null;
        }
    }
}
