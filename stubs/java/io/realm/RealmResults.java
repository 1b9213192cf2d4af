// Stand-in for Realm Java 0.87 (io.realm): RealmResults, the objects a query found; clear() deletes them from the Realm.
package io.realm;

import com.google.gson.JsonObject;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final RealmFile realmFile;
    private final String className;
    private final List<JsonObject> stored;
    private final List<E> objects;

    RealmResults(RealmFile realmFile, String className, List<JsonObject> stored, List<E> objects) {
        this.realmFile = realmFile;
        this.className = className;
        this.stored = stored;
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /** Deletes these objects from the Realm (inside a write transaction) and empties the results. */
    @Override
    public void clear() {
        realmFile.checkInTransaction();
        realmFile.remove(className, stored);
        stored.clear();
        objects.clear();
    }
}
