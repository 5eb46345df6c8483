package com.jidesoft.utils;

import java.util.Date;

/**
 * Tells the kinds of values a column type holds.
 */
public class TypeUtils {
    /**
     * Returns true for subclasses of Number and for the numeric primitive types; false for null.
     */
    public static boolean isNumericType(Class<?> type) {
        // Integer and the other boxed types pass the Number check. Primitive classes are not
        // assignable to Number, so they are listed one by one. char and boolean are not numeric.
        return type != null && (Number.class.isAssignableFrom(type) || type == int.class || type == long.class
                || type == double.class || type == float.class || type == short.class || type == byte.class);
    }

    /**
     * Returns true for Date and its subclasses; false for null.
     */
    public static boolean isTemporalType(Class<?> type) {
        return type != null && Date.class.isAssignableFrom(type);
    }
}
