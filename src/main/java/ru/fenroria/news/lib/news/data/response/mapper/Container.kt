/*
 * Generic holder that groups a RealmList of any element type with test results and four separate
 * counters.
 */
package ru.fenroria.news.lib.news.data.response.mapper

import io.realm.RealmList
import ru.fenroria.news.lib.news.data.storage.entities.details.TestResultStoredObject

/**
 * The counters are stored as given and are not computed from either list here.
 */
internal class Container<T>(val list: RealmList<T>,
                            val testResults: RealmList<TestResultStoredObject>,
                            val photoCounter: Int,
                            val videoCounter: Int,
                            val testCounter: Int,
                            val pollCounter: Int)
