/*
 * Bundles thirteen read-only dependencies for a view. divVariables and playerController have the
 * same PlayerController type, so a caller must choose between them by property name.
 */
package unnamed

import ru.fenroria.news.lib.core.websocket.CommentSocketService

interface ViewDependencies {

    val layoutProvider: StateStore

    val actionHandler: ScreenRouter

    val stateManager: ConfigProvider

    val divVariables: PlayerController

    val playerController: PlayerController

    val imageLoader: ProfileFacade

    val typefaceProvider: PreferencesFacade

    val divExtensions: AuthFacade

    val mediaCache: MediaCache

    val commentSocket: CommentSocketService

    val tooltipController: NetworkManager

    val variableBinder: Histogram

    val router: PlayerControls
}
