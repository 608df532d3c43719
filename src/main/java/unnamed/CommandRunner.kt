/*
 * Extends Cicerone's Router with other names for its moves. navigate calls navigateTo and
 * runCommands calls executeCommands, while four other methods all call exit. The top-level
 * functions build Cicerone's Forward, Replace, Back and BackTo commands under other names.
 */
package unnamed

import com.github.terrakok.cicerone.Back
import com.github.terrakok.cicerone.BackTo
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.Replace

/**
 * Cicerone's router with the other names that the screens call its moves by.
 */
open class CommandRunner : com.github.terrakok.cicerone.Router() {

    fun runCommands(vararg commands: Command) = executeCommands(*commands)

    fun navigate(screen: Screen) = navigateTo(screen)

    fun navigateBack() = exit()

    fun back() = exit()

    fun close() = exit()

    fun d() = exit()
}

fun OpenSettingsCommand(screen: Screen) = Forward(screen)

fun OpenItemCommand(screen: Screen) = Replace(screen)

fun OpenMainCommand() = Back()

fun OpenCategoryCommand(screen: Screen?) = BackTo(screen)
