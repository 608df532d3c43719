// Stand-in for Realm (io.realm): an in-memory store for running the app on the JVM.
package io.realm.annotations

/** The field by which copyToRealmOrUpdate / insertOrUpdate find the stored object to update. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryKey
