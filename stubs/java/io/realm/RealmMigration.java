// Stand-in for Realm Java 0.87 (io.realm): RealmMigration, called when a Realm file is older than its configuration's
// schema version.
package io.realm;

public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
