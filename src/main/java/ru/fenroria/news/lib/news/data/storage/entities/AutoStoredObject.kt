/*
 * Realm entity for one auto listing, holding its image and page links, car details and a
 * timestamp.
 */
package ru.fenroria.news.lib.news.data.storage.entities

import io.realm.RealmObject

/**
 * Every parameter has a default, which gives the no-argument constructor Realm needs. Numbers
 * default to 0 and strings to null.
 */
open class AutoStoredObject(var imageUrl: String? = null,
                            var smallImageUrl: String? = null,
                            var mark: String? = null,
                            var mileage: Int = 0,
                            var model: String? = null,
                            var price: Int = 0,
                            var transmission: String? = null,
                            var url: String? = null,
                            var year: Int = 0,
                            var timeStamp: Long = 0) : RealmObject()
