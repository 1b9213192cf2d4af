// Stand-in for Realm Java 0.87 (io.realm): RealmConfiguration, which Realm file to open and its schema version.
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {

    final File file;
    final long schemaVersion;
    final RealmMigration migration;
    final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        this.file = new File(builder.folder, builder.name);
        this.schemaVersion = builder.schemaVersion;
        this.migration = builder.migration;
        this.deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
    }

    public static class Builder {

        private final File folder;
        private String name = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;
        private boolean deleteRealmIfMigrationNeeded;

        /** A Realm file in the app's files folder. */
        public Builder(Context context) {
            this.folder = context.getFilesDir();
        }

        /** The file name, in the app's files folder. */
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        /** Run when the file holds an older schema version. */
        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        /** When the file's schema version does not fit and no migration can bring it up, its objects are dropped. */
        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
