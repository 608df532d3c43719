package ru.fenroria.news.lib.exchange.presentation.ui.fragment

import java.io.Serializable
import ru.fenroria.news.lib.exchange.domain.entity.Offer

/**
 * The bank branches' map screen is missing from the first commit: only the arguments it is opened with are here
 * (ScreenFactory.createMapScreen shows them in the device's map app).
 */
class MapFragment private constructor() {

    /** The offers to show and the index of the one to centre on, -1 for none. */
    data class Args(val offers: List<Offer>, val selectedId: Int) : Serializable
}
