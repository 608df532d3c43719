package unnamed

import android.content.Intent
import android.net.Uri
import com.github.terrakok.cicerone.androidx.ActivityScreen
import ru.fenroria.news.lib.authorization.presentation.ui.ChangePasswordFragment
import ru.fenroria.news.lib.exchange.presentation.ui.fragment.MapFragment

/**
 * Screens made from a value: the password change for a phone number, the bank branches' map.
 */
object ScreenFactory {
    fun create(number: String): Screen = FragmentScreen { ChangePasswordFragment.create(number) }

    /**
     * The bank branches in the device's map app (the app's own map screen is missing): the chosen branch, else the
     * first one that has a location, marked with its bank's name.
     */
    fun createMapScreen(args: MapFragment.Args): Screen = ActivityScreen {
        val offer = args.offers.getOrNull(args.selectedId)?.takeIf { it.branch.location.isNotEmpty() }
            ?: args.offers.firstOrNull { it.branch.location.isNotEmpty() }
        val uri = if (offer == null) "geo:0,0" else "geo:${offer.branch.location}?q=${offer.branch.location}(${Uri.encode(offer.branch.name)})"
        Intent(Intent.ACTION_VIEW, Uri.parse(uri))
    }
}
