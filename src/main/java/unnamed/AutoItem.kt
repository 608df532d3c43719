/*
 * Immutable list entry describing one car listing; every field defaults to empty or zero, so a
 * no-argument instance is possible.
 */
package unnamed

data class AutoItem(
        val imageUrl: String = "",

        val smallImageUrl: String = "",

        val mark: String = "",

        val mileage: Int = 0,

        val model: String = "",

        val price: Int = 0,

        val transmission: String = "",

        val url: String = "",

        val year: Int = 0
) : ListItem
