/*
 * Rewrites Long timestamp fields of objects in place through reflection, multiplying by 1000 to
 * turn seconds into milliseconds or dividing by 1000 to go back. The public entry points only
 * choose an op code and hand off to convertTimestamps. That method matches the class's declared
 * fields against the built-in TIME_FIELD_NAMES plus any names the caller adds, resolves a
 * bean-style getter and setter for each match, and then applies the conversion to every item. Only
 * members declared directly on the given class are seen, since getDeclaredFields and
 * getDeclaredMethod skip inherited ones.
 */
package cn.nordalix.bizcore.sync;

import cn.nordalix.util.common.ListUtils;
import common.base.util.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TimestampConverter<T> {

    /**
     * op 1 multiplies by 1000 and any other value divides; items are changed in place and nothing
     * is returned.
     */
    private static <T> void convertTimestamps(Class<T> tclass, List<T> items, int op, String... timeFieldNames) {
        if (ListUtils.isEmpty(items)) {
            return;
        }

        Field[] fields = tclass.getDeclaredFields();
        if (fields.length <= 0) {
            return;
        }

        // A set, so a name given both by the caller and by TIME_FIELD_NAMES is matched only once.
        Set<String> allFieldNames = new HashSet<>();
        for (int i = 0; i < TIME_FIELD_NAMES.length; i++) {
            allFieldNames.add(TIME_FIELD_NAMES[i]);
        }
        for (int i = 0; i < timeFieldNames.length; i++) {
            allFieldNames.add(timeFieldNames[i]);
        }

        List<Field> timeFields = new ArrayList<>();
        for (int i = 0; i < fields.length; i++) {
            for (String fieldName : allFieldNames) {
                if (fields[i].getName().equals(fieldName)) {
                    timeFields.add(fields[i]);
                    break;
                }
            }
        }

        List<MethodPair> methodPairs = new ArrayList<>();
        for (Field field : timeFields) {
            String name = field.getName();
            // The case of the first letter alone is changed and underscores are kept, e.g. field
            // "create_at" needs methods "setCreate_at" and "getCreate_at".
            String setterName = "set" + name.substring(0, 1).toUpperCase() + name.substring(1);
            String getterName = "get" + name.substring(0, 1).toUpperCase() + name.substring(1);

            Method setter;
            Method getter;
            try {
                // The setter must take exactly the field's declared type, so an overload with
                // another parameter type is not found.
                setter = tclass.getDeclaredMethod(setterName, field.getType());
            } catch (NoSuchMethodException e) {
                Logger.warn("cannot find " + tclass.getSimpleName() + "." + setterName);
                // A missing setter or getter skips only that field; the other fields are still
                // converted.
                continue;
            }
            try {
                getter = tclass.getDeclaredMethod(getterName);
            } catch (NoSuchMethodException e) {
                Logger.warn("cannot find " + tclass.getSimpleName() + "." + getterName);
                continue;
            }
            methodPairs.add(new MethodPair(getter, setter));
        }

        for (MethodPair methodPair : methodPairs) {
            Method setter = methodPair.getSetter();
            Method getter = methodPair.getGetter();
            for (T item : items) {
                try {
                    // A getter whose value is not a Long throws ClassCastException here, which is
                    // caught below and logged for that item.
                    Long value = (Long) getter.invoke(item);
                    // Null and negative values are left unchanged.
                    if (value == null || value < 0) {
                        continue;
                    }
                    if (op == 1) {
                        // Seconds to milliseconds, e.g. 1500 becomes 1500000.
                        setter.invoke(item, value * 1000);
                    } else {
                        // Integer division truncates, e.g. 1999 ms becomes 1 s, so a round trip
                        // can lose the sub-second part.
                        setter.invoke(item, value / 1000);
                    }
                } catch (Exception ex) {
                    // A failure on one item is logged and the loop goes on with the next item and
                    // field.
                    Logger.warn("cannot convert " + tclass.getSimpleName() + " " + ex.getMessage());
                }
            }
        }
    }

    public static <T> void toSeconds(Class<T> tclass, List<T> items, String... timeFieldNames) {
        convertTimestamps(tclass, items, 2, timeFieldNames);
    }

    public static <T> void toMillis(Class<T> tclass, List<T> items, String... timeFieldNames) {
        convertTimestamps(tclass, items, 1, timeFieldNames);
    }

    /**
     * Single-object form; the item is wrapped in a one-element list so the same list logic
     * applies.
     */
    public static <T> void toMillis(Class<T> tclass, T item, String... timeFieldNames) {
        List<T> items = new ArrayList<>();
        items.add(item);
        convertTimestamps(tclass, items, 1, timeFieldNames);
    }

    /**
     * Holds the resolved accessors so the reflective lookup runs once per field rather than once
     * per item.
     */
    private static class MethodPair {
        private Method getter;
        private Method setter;

        public MethodPair(Method getter, Method setter) {
            this.getter = getter;
            this.setter = setter;
        }

        public Method getGetter() {
            return getter;
        }

        public Method getSetter() {
            return setter;
        }
    }

    /**
     * These names are always matched in addition to any names the caller passes.
     */
    private static final String[] TIME_FIELD_NAMES = {"create_at", "update_at",
            "delete_at", "client_create_at", "updated", "deleted", "create_time", "check_at"};
}
