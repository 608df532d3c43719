/*
 * Makes Moxy's MvpAppCompatActivity available from this package under the same name.
 */
package ru.fenroria.news.lib.core.moxy

typealias MvpAppCompatActivity = moxy.MvpAppCompatActivity
