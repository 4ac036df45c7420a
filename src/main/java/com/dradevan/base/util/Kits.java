package com.dradevan.base.util;

import java.util.Collection;
import java.util.Map;

public class Kits {

    public static class Empty {

        public static boolean check(String str) {
            return str == null || str.isEmpty();
        }

        public static boolean check(Collection<?> collection) {
            return collection == null || collection.isEmpty();
        }

        public static boolean check(Map<?, ?> map) {
            return map == null || map.isEmpty();
        }

        public static boolean check(Object object) {
            return object == null;
        }

        /**
         * @return 非空且只含数字时为true
         */
        public static boolean isDigitsOnly(String str) {
            return !check(str) && str.chars().allMatch(Character::isDigit);
        }
    }
}
