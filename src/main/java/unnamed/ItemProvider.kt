/*
 * Supplies one Item wrapped in a Single through provider().
 */
package unnamed

interface ItemProvider {
    fun provider(): Single<Item>
}
