// Stand-in for Realm Java 0.87 (io.realm): the storage behind a Realm (not a Realm class). The objects of each class are
// kept as JSON (Gson) in one file, {"schemaVersion": n, "objects": {"class name": [object, ...]}}, written on each commit.
package io.realm;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

final class RealmFile {

    static final Gson GSON = new Gson();

    private static final Map<String, RealmFile> OPEN = new HashMap<>();

    private final File file;
    /** Objects by class name, as JSON; a write transaction changes these lists in place. */
    private Map<String, List<JsonObject>> objects = new LinkedHashMap<>();
    private final ReentrantLock writeLock = new ReentrantLock();
    /** The objects as they were when the write transaction began, to go back to if it is not committed. */
    private String beforeTransaction;

    private RealmFile(File file) {
        this.file = file;
    }

    /** The file of this configuration, read once per process and brought to its schema version. */
    static RealmFile open(RealmConfiguration configuration) {
        synchronized (OPEN) {
            String path = configuration.file.getAbsolutePath();
            RealmFile realmFile = OPEN.get(path);
            if (realmFile == null) {
                realmFile = new RealmFile(configuration.file);
                realmFile.load(configuration);
                OPEN.put(path, realmFile);
            }
            return realmFile;
        }
    }

    private void load(RealmConfiguration configuration) {
        long version = configuration.schemaVersion;
        if (file.exists()) {
            JsonObject root;
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                root = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (IOException | RuntimeException e) {
                throw new IllegalStateException("Cannot read the Realm file " + file, e);
            }
            objects = fromJson(root.getAsJsonObject("objects"));
            long fileVersion = root.get("schemaVersion").getAsLong();
            if (fileVersion < version && configuration.migration != null) {
                configuration.migration.migrate(new DynamicRealm(), fileVersion, version);
            } else if (fileVersion != version) {
                if (!configuration.deleteRealmIfMigrationNeeded) {
                    throw new IllegalStateException("The Realm file " + file + " has schema version " + fileVersion
                            + ", the configuration " + version + ", and there is no migration");
                }
                objects = new LinkedHashMap<>();
            }
        }
        write(version);
    }

    void beginTransaction() {
        writeLock.lock();
        synchronized (this) {
            beforeTransaction = GSON.toJson(toJson());
        }
    }

    boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void commitTransaction(long schemaVersion) {
        checkInTransaction();
        try {
            synchronized (this) {
                write(schemaVersion);
            }
        } finally {
            beforeTransaction = null;
            writeLock.unlock();
        }
    }

    /** Ends the current thread's write transaction without keeping its changes. */
    void cancelTransaction() {
        checkInTransaction();
        synchronized (this) {
            objects = fromJson(JsonParser.parseString(beforeTransaction).getAsJsonObject());
        }
        beforeTransaction = null;
        writeLock.unlock();
    }

    void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    synchronized void add(String className, JsonObject object) {
        List<JsonObject> list = objects.get(className);
        if (list == null) {
            list = new ArrayList<>();
            objects.put(className, list);
        }
        list.add(object);
    }

    /** The stored objects of the class, in the order they were added. */
    synchronized List<JsonObject> all(String className) {
        List<JsonObject> list = objects.get(className);
        return list == null ? new ArrayList<JsonObject>() : new ArrayList<>(list);
    }

    /** Drops these stored objects (the same instances that all() handed out). */
    synchronized void remove(String className, List<JsonObject> toRemove) {
        List<JsonObject> list = objects.get(className);
        if (list == null) {
            return;
        }
        for (JsonObject object : toRemove) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == object) {
                    list.remove(i);
                    break;
                }
            }
        }
    }

    private JsonObject toJson() {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, List<JsonObject>> entry : objects.entrySet()) {
            JsonArray array = new JsonArray();
            for (JsonObject object : entry.getValue()) {
                array.add(object);
            }
            json.add(entry.getKey(), array);
        }
        return json;
    }

    private static Map<String, List<JsonObject>> fromJson(JsonObject json) {
        Map<String, List<JsonObject>> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement element : entry.getValue().getAsJsonArray()) {
                list.add(element.getAsJsonObject());
            }
            map.put(entry.getKey(), list);
        }
        return map;
    }

    /** Writes a new file beside the old one, then puts it in the old one's place. */
    private void write(long schemaVersion) {
        JsonObject root = new JsonObject();
        root.addProperty("schemaVersion", schemaVersion);
        root.add("objects", toJson());
        File folder = file.getAbsoluteFile().getParentFile();
        folder.mkdirs();
        File temp = new File(folder, file.getName() + ".tmp");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(temp), StandardCharsets.UTF_8)) {
            GSON.toJson(root, writer);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write the Realm file " + file, e);
        }
        if (!temp.renameTo(file)) {
            throw new IllegalStateException("Cannot write the Realm file " + file);
        }
    }
}
