/*
 * Supplies a fixed list of three OtherApp values, built anew on every read.
 */
package unnamed

object DefaultCategories {

    val defaultCategories: List<OtherApp>
        get() = listOf(OtherApp.N1, OtherApp.ZARPLATA, OtherApp.DO)
}
