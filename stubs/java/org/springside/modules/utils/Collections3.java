/*
 * Stand-in for org.springside.modules.utils.Collections3, which no package registry serves.
 * Only the members that rocomall calls, written from their callers.
 */
package org.springside.modules.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;

public class Collections3 {

    /**
     * Reads one property of every element into a list, in the collection's order.
     */
    public static List extractToList(Collection collection, String propertyName) {
        List list = new ArrayList(collection.size());
        try {
            for (Object obj : collection) {
                list.add(PropertyUtils.getProperty(obj, propertyName));
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot read property " + propertyName, e);
        }
        return list;
    }

    public static <T> T getFirst(Collection<T> collection) {
        if (isEmpty(collection)) {
            return null;
        }
        return collection.iterator().next();
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection collection) {
        return !isEmpty(collection);
    }
}
