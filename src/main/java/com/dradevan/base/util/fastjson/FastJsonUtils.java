/*
 * Converts objects to and from JSON with fastjson.
 */
package com.dradevan.base.util.fastjson;

import com.alibaba.fastjson.JSON;

/**
 * JSON 转换
 */
public class FastJsonUtils {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * @return 无法解析时为null
     */
    public static <T> T toObj(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
