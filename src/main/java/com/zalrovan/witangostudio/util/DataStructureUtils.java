package com.zalrovan.witangostudio.util;

import java.util.Collection;

public class DataStructureUtils {

    /**
     * @param list
     * @return true if there is at least one element in list
     */
    public static boolean isNotEmpty(Collection list) {
        // Null counts as empty, so callers need no separate null check.
        return list == null || list.isEmpty() ? false : true;
    }

    /**
     * @param list
     * @return a message about the list such as 'Empty' or 'Null'
     */
    public static String getExceptionMessage(Collection list) {
        // Each message starts with a space so it can be appended to other text.
        return list == null ? " Null" : list.isEmpty() ? " Empty" : " Collection has some issue";
    }
}
