// Stand-in for Realm Java 0.87 (io.realm): RealmQuery, the stored objects of one class that match field conditions.
package io.realm;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealmQuery<E extends RealmObject> {

    private final RealmFile realmFile;
    private final Class<E> clazz;
    /** Field of the class and the String value it must equal. */
    private final Map<Field, String> conditions = new LinkedHashMap<>();

    RealmQuery(RealmFile realmFile, Class<E> clazz) {
        this.realmFile = realmFile;
        this.clazz = clazz;
    }

    /** Only objects whose String field of this name equals value (null matches null). */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = findField(fieldName);
        if (field.getType() != String.class) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not a String field of " + clazz.getName());
        }
        field.setAccessible(true);
        conditions.put(field, value);
        return this;
    }

    /** The matching objects, in the order they were stored. */
    public RealmResults<E> findAll() {
        List<JsonObject> matched = new ArrayList<>();
        List<E> objects = new ArrayList<>();
        for (JsonObject json : realmFile.all(clazz.getName())) {
            E object = RealmFile.GSON.fromJson(json, clazz);
            if (matches(object)) {
                matched.add(json);
                objects.add(object);
            }
        }
        return new RealmResults<>(realmFile, clazz.getName(), matched, objects);
    }

    private boolean matches(E object) {
        try {
            for (Map.Entry<Field, String> condition : conditions.entrySet()) {
                Object value = condition.getKey().get(object);
                if (value == null ? condition.getValue() != null : !value.equals(condition.getValue())) {
                    return false;
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private Field findField(String fieldName) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + clazz.getName());
    }
}
