// Stand-in for the Firebase realtime database snapshot of one node of the JSON tree.
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    private static Integer asInt(String key) {
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Keys that are numbers come first, in numeric order, then the others in string order.
     */
    private static int compareKeys(String a, String b) {
        Integer x = asInt(a);
        Integer y = asInt(b);
        if (x != null && y != null) {
            return x.compareTo(y);
        }
        if (x != null || y != null) {
            return x != null ? -1 : 1;
        }
        return a.compareTo(b);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String childKey = keys.next();
                children.add(new DataSnapshot(childKey, ((JSONObject) value).opt(childKey)));
            }
        }
        children.sort((a, b) -> compareKeys(a.key, b.key));
        return children;
    }

    /**
     * An object node becomes a new instance of valueType whose fields are set from the node's
     * children of the same names; any other node is returned as it is.
     */
    public <T> T getValue(Class<T> valueType) {
        if (!(value instanceof JSONObject)) {
            return valueType.cast(value);
        }
        try {
            // Only fields declared by valueType itself are set, straight from the JSON values with
            // no conversion, and failures throw IllegalStateException. Firebase's mapper also uses
            // setters and inherited members, converts types, and throws DatabaseException.
            T object = valueType.getDeclaredConstructor().newInstance();
            for (Field field : valueType.getDeclaredFields()) {
                Object fieldValue = ((JSONObject) value).opt(field.getName());
                if (fieldValue != null && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(object, fieldValue);
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't map " + key + " onto " + valueType.getName(), e);
        }
    }
}
