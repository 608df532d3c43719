/*
 * An Exception subclass with no message, recognised by its type.
 */
package ru.fenroria.news.lib.core.exception

class CityNotFoundException : Exception()
