/*
 * Makes Moxy's MvpAppCompatFragment available from this package under the same name.
 */
package ru.fenroria.news.lib.core.moxy

typealias MvpAppCompatFragment = moxy.MvpAppCompatFragment
