/*
 * Collects a user's mistake report about a piece of text and sends it. Fixed context comes from
 * the constructor, while the view feeds the mistake type and description through setters.
 * sendMistake validates these, packs them with the context into ActionParams and shows progress
 * during the request. On success it shows a message and exits through the router; on failure it
 * shows the error and stays. The subscription is handed to the base presenter's composite.
 */
package ru.fenroria.news.lib.news.presentation.presenter

import moxy.InjectViewState

import ru.fenroria.news.lib.core.entity.BasePresenter
import ru.fenroria.news.lib.news.presentation.view.SendMistakeFragmentView

import unnamed.ActionParams
import unnamed.MistakeData
import unnamed.Router
import unnamed.SendMistakeInteractor
import unnamed.SuggestionType

@InjectViewState
class SendMistakeFragmentPresenter(
        private val recordId: Long,
        private val regionId: Int,
        private val text: String,
        private val prev: String,
        private val next: String,
        private val link: String,
        private val title: String,
        private val router: Router,
        private val sendMistakeInteractor: SendMistakeInteractor
) : BasePresenter<SendMistakeFragmentView>() {

    /**
     * The defaults are TYPO with an empty description, so sending without edits passes validation.
     */
    private var mistakeType: SuggestionType = SuggestionType.TYPO
    private var description: String = ""

    fun goBack(): Boolean {
        router.exit()
        return true
    }

    fun setDescription(description: String) {
        this.description = description
    }

    fun setMistakeType(mistakeType: SuggestionType) {
        this.mistakeType = mistakeType
    }

    /**
     * Returns true on every path, including failed validation, where nothing is sent.
     */
    fun sendMistake(): Boolean {
        if (!validateDescription()) {
            return true
        }
        // Progress is turned on before subscribing, and each callback turns it off again.
        viewState.showSendingMistakeProgress(true)
        val disposable = sendMistakeInteractor
            .send(
                ActionParams(
                    mistakeType,
                    text,
                    prev,
                    next,
                    description,
                    link,
                    title,
                    recordId,
                    regionId
                )
            )
            .subscribe({
                viewState.showSendingMistakeProgress(false)
                viewState.showSuccessMessage()
                router.exit()
            }, {
                viewState.showSendingMistakeProgress(false)
                viewState.showSendingMistakeError(it)
            })
        addToComposite(disposable)
        return true
    }

    private fun validateDescription(): Boolean {
        // Only FACT requires a description. TYPO with "" passes, while FACT with "" shows the
        // empty-description message.
        if (mistakeType == SuggestionType.FACT && description.isEmpty()) {
            viewState.showEmptyDescriptionMistake()
            return false
        }
        return true
    }

    /**
     * Pushes the current text, description and type to the view, for example to restore its
     * fields.
     */
    fun showCurrentMistake() {
        viewState.showMistakeData(
            MistakeData(
                text,
                description,
                mistakeType
            )
        )
    }
}
