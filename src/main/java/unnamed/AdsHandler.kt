package unnamed

/** Puts the places for ads into a list of items before the list is shown. */
interface AdsHandler<T> {

    operator fun invoke(items: MutableList<in T>)

    fun placeAds(items: MutableList<in T>) = invoke(items)

    fun insertAds(items: MutableList<in T>) = invoke(items)
}
