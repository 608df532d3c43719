/*
 * Carries the parts of a parsed news details result: block lists for the details and the lead,
 * posts, cards, and test results with a counter.
 */
package ru.fenroria.news.lib.news.data.response.mapper

import io.realm.RealmList
import ru.fenroria.news.lib.news.data.storage.entities.details.BlockElement
import ru.fenroria.news.lib.news.data.storage.entities.details.CardItemStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.PostItemStoredObject
import ru.fenroria.news.lib.news.data.storage.entities.details.TestResultStoredObject

/**
 * Only testResultsList is non-null. Every other list may be null, so readers must check them, and
 * testCounter is not derived from the list here.
 */
internal class NewsDetailsContainer(val detailsList: RealmList<BlockElement>?,
                                    val postsList: RealmList<PostItemStoredObject>?,
                                    val testResultsList: RealmList<TestResultStoredObject>,
                                    val testCounter: Int,
                                    val cards: RealmList<CardItemStoredObject>?,
                                    val lead: RealmList<BlockElement>?)
