package ru.fenroria.news.lib.news.data.response

/**
 * The base of the article blocks (text, lead, posts and cards); the mappers tell the blocks apart
 * with `is`. Gson needs an adapter that picks the subclass: the JSON key that names the block type
 * is not read anywhere in the first commit.
 */
abstract class BlockElementResponseObject
