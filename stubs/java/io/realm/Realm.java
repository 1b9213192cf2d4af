// Stand-in for Realm Java 0.87 (io.realm): Realm, a store of RealmObjects kept in a file (see RealmFile), with write
// transactions, copies in and out, and queries.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class Realm {

    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private final RealmFile realmFile;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.realmFile = RealmFile.open(configuration);
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /** A Realm on the default configuration's file; close it when done. */
    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new NullPointerException("No default RealmConfiguration was found. Call setDefaultConfiguration() first");
        }
        return new Realm(defaultConfiguration);
    }

    /** Starts a write transaction; other threads wait for theirs until this one is committed. */
    public void beginTransaction() {
        checkOpen();
        realmFile.beginTransaction();
    }

    /** Keeps the transaction's changes and writes them to the file. */
    public void commitTransaction() {
        checkOpen();
        realmFile.commitTransaction(configuration.schemaVersion);
    }

    /** Stores a copy of the object (inside a write transaction) and returns that copy. */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkOpen();
        realmFile.checkInTransaction();
        String json = RealmFile.GSON.toJson(object);
        realmFile.add(object.getClass().getName(), RealmFile.GSON.fromJson(json, com.google.gson.JsonObject.class));
        @SuppressWarnings("unchecked")
        E copy = (E) RealmFile.GSON.fromJson(json, object.getClass());
        return copy;
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyToRealm(object));
        }
        return copies;
    }

    /** A query over the stored objects of this class. */
    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(realmFile, clazz);
    }

    /** Copies of the objects that stay usable after this Realm is closed. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        checkOpen();
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            @SuppressWarnings("unchecked")
            E copy = (E) RealmFile.GSON.fromJson(RealmFile.GSON.toJson(object), object.getClass());
            copies.add(copy);
        }
        return copies;
    }

    /** Closes this Realm; a write transaction of this thread that was not committed is dropped. */
    public void close() {
        if (closed) {
            return;
        }
        if (realmFile.isInTransaction()) {
            realmFile.cancelTransaction();
        }
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }
}
