// Stand-in for Realm (io.realm): an in-memory store for running the app on the JVM.
package io.realm

/** Names one store. The data lives in memory, so nothing is written at [path]. */
class RealmConfiguration internal constructor(val path: String)
