// Stand-in for Realm (io.realm): an in-memory store for running the app on the JVM.
package io.realm

/** Order of [RealmQuery.sort] and [RealmResults.sort]. */
enum class Sort { ASCENDING, DESCENDING }
