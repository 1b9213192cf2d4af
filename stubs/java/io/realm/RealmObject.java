// Stand-in for Realm Java 0.87 (io.realm): RealmObject, the base class of the objects that a Realm stores.
package io.realm;

public abstract class RealmObject {
}
