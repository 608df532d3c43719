/*
 * Turns parts of a deep-link Uri into navigation values: the authority picks a SlideDirection, and
 * the overflow query parameter builds an OverflowState.
 */
package unnamed

import android.net.Uri

object DeepLinkParser {
    fun toNavigationDirection(authority: String): SlideDirection {
        return directionFromAuthority(authority)
    }

    fun parseOverflowState(
        uri: Uri,
        currentItem: Int,
        totalItems: Int
    ): OverflowState {
        return overflowFromUri(uri, currentItem, totalItems)
    }

    private fun directionFromAuthority(authority: String): SlideDirection {
        // Only "set_previous_item" gives PREVIOUS; any other authority, known or not, gives NEXT.
        return when (authority) {
            "set_previous_item" -> SlideDirection.PREVIOUS
            "set_next_item" -> SlideDirection.NEXT
            else -> SlideDirection.NEXT
        }
    }

    private fun overflowFromUri(
        uri: Uri,
        currentItem: Int,
        itemCount: Int
    ): OverflowState {
        // This is null when the Uri has no overflow parameter, and it is passed on to
        // OverflowState.from as is.
        val queryState = uri.getQueryParameter("overflow")
        return OverflowState.from(
            queryState,
            currentItem,
            itemCount
        )
    }
}
