/*
 * Moxy view state for UserAnswersView. Each call becomes a command that the strategy stores
 * through beforeApply, then goes to every attached view, then afterApply runs. Stored commands are
 * replayed to views that attach later.
 */
package ru.fenroria.news.lib.profile.presentation.ui.fragment.answers

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleTagStrategy

class `UserAnswersView$$State` : MvpViewState<UserAnswersView>(), UserAnswersView {

  override fun showAnswers(answers: List<Any?>) {
    val command = ShowAnswersCommand(answers)
    viewCommands.beforeApply(command)
    // With no view attached, the command stays stored and is delivered when a view attaches.
    if (hasNotView()) return
    views.forEach {
      it.showAnswers(answers)
    }
    viewCommands.afterApply(command)
  }

  override fun showLoading(value: Boolean) {
    val command = ShowLoadingCommand(value)
    viewCommands.beforeApply(command)
    if (hasNotView()) return
    views.forEach {
      it.showLoading(value)
    }
    viewCommands.afterApply(command)
  }

  override fun updateAnswer(id: Long, value: Boolean) {
    val command = UpdateAnswerCommand(id, value)
    viewCommands.beforeApply(command)
    if (hasNotView()) return
    views.forEach {
      it.updateAnswer(id, value)
    }
    viewCommands.afterApply(command)
  }

  /**
   * The tag is the method name, so with AddToEndSingleTagStrategy a new showLoading replaces the
   * stored one and only the latest state is replayed. The other two commands follow the same rule
   * under their own tags.
   */
  inner class ShowLoadingCommand internal constructor(val value: Boolean) : ViewCommand<UserAnswersView>(
      "showLoading",
      AddToEndSingleTagStrategy::class.java) {
    override fun apply(viewStateProvider: UserAnswersView) = viewStateProvider.showLoading(value)
  }

  inner class ShowAnswersCommand internal constructor(val answers: List<Any?>) : ViewCommand<UserAnswersView>(
      "showAnswers",
      AddToEndSingleTagStrategy::class.java) {
    override fun apply(viewStateProvider: UserAnswersView) = viewStateProvider.showAnswers(answers)
  }

  inner class UpdateAnswerCommand internal constructor(val id: Long, val value: Boolean) : ViewCommand<UserAnswersView>(
      "updateAnswer", AddToEndSingleTagStrategy::class.java) {
    override fun apply(viewStateProvider: UserAnswersView) = viewStateProvider.updateAnswer(id, value)
  }
}
