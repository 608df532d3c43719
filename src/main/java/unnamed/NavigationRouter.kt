/*
 * Exposes one method per screen transition, each wrapping its target in a command and passing it
 * to runCommands.
 */
package unnamed

open class NavigationRouter :  CommandRunner() {

    fun openCategory(screen: Screen?) = runCommands(OpenCategoryCommand(screen))

    fun openItem(screen: Screen) = runCommands(OpenItemCommand(screen))

    fun openMain() = runCommands(OpenMainCommand())

    fun openSettings(screen: Screen) = runCommands(OpenSettingsCommand(screen))

}
