// Stand-in for Realm Java 0.87 (io.realm): DynamicRealm, the Realm handed to a RealmMigration. The stored objects are
// JSON, so the fields of a class may change without a migration; nothing is called on it.
package io.realm;

public class DynamicRealm {

    DynamicRealm() {
    }
}
