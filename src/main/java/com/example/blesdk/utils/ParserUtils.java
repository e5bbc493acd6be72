package com.example.blesdk.utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ParserUtils {

    /**
     * Groups the items by the value of one of their properties, read through its getter
     * ("date" reads getDate()). Keys keep the order in which they are first met; each value is the
     * list of items with that key, in input order.
     */
    public static Map<String, List<Object>> groupByMode(String property, List<?> items) {
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        String getter = "get" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (Object item : items) {
            String key;
            try {
                Method method = item.getClass().getMethod(getter);
                key = String.valueOf(method.invoke(item));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no " + getter + "() on " + item.getClass().getName(), e);
            }
            List<Object> group = groups.get(key);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(key, group);
            }
            group.add(item);
        }
        return groups;
    }
}
