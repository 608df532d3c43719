/*
 * An Exception subclass whose only content is the given message.
 */
package ru.fenroria.news.lib.core.exception

class HandlingDataException(message: String) : Exception(message)
