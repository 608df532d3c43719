// Stand-in for Realm (io.realm): an in-memory store for running the app on the JVM.
package io.realm

/** Marks a class whose objects the store keeps (per class, read by reflection). */
interface RealmModel
