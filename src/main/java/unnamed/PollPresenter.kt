package unnamed

import io.reactivex.disposables.CompositeDisposable

/** A poll row as its presenter drives it. */
interface PollView {
    fun showTitle(title: String)
    fun showTotalVotes(isVisible: Boolean, totalVotes: Long)
    fun showAnswers(answers: List<PollAnswer>)
    fun showClosedResult(isVisible: Boolean)
    fun showAuthorizeButton(isVisible: Boolean)
    fun showSubmitButton(isVisible: Boolean)
    fun showPhoto(isVisible: Boolean, photo: Photo?)
}

/**
 * One poll of an article: shows its question and answers, loads its results from the server, collects the answers the
 * reader picks (one, or several in a multiple-choice poll) and sends them. Once the reader has voted (or the poll is
 * closed) the answers show their results: a share of the votes, or the count where the poll counts in numbers. A
 * poll with hidden results tells when they will be shown; a poll that needs a signed-in reader asks to sign in.
 */
class PollPresenter(
    private val pollId: String,
    private val getPollDataInteractor: GetPollDataInteractor,
    private val sendPollDataInteractor: SendPollDataInteractor,
    private val authFacade: AuthFacade
) {
    private var view: PollView? = null
    private var item: PollItem? = null
    private var result: PollResult = PollResult.empty()
    private val selected = LinkedHashSet<String>()
    private var sending = false
    private val disposables = CompositeDisposable()

    fun attachView(view: PollView) {
        this.view = view
    }

    fun detachView(view: PollView) {
        if (this.view === view) this.view = null
        disposables.clear()
        sending = false
    }

    fun bind(pollItem: PollItem) {
        item = pollItem
        render()
        disposables.add(
            getPollDataInteractor.execute(PollParams(pollItem.newsId, pollId))
                .subscribe({ loaded ->
                    result = loaded
                    render()
                }, { render() })
        )
    }

    /** Picks or unpicks an answer; a single-choice poll keeps only the last one picked. */
    fun selectAnswer(answerId: String) {
        val poll = item ?: return
        if (isVoted() || isClosed()) return
        if (selected.contains(answerId)) {
            selected.remove(answerId)
        } else {
            if (!poll.isMultiple) selected.clear()
            selected.add(answerId)
        }
        view?.showSubmitButton(canVote())
    }

    fun submit() {
        val poll = item ?: return
        if (selected.isEmpty() || sending || isVoted()) return
        if (poll.isAuthRequired && !authFacade.isAuthorized()) {
            render()
            return
        }
        sending = true
        view?.showSubmitButton(false)
        val answers = selected.toList()
        disposables.add(
            sendPollDataInteractor.execute(PollVote(poll.newsId, pollId, answers.toTypedArray()))
                .subscribe({ sent ->
                    sending = false
                    result = if (sent.votedAnswers.isEmpty()) {
                        PollResult(sent.answers, sent.isMultipleChoice, sent.status, sent.timeToFinish, sent.totalAsNumber,
                            sent.totalCount, sent.pollId.ifEmpty { pollId }, answers, sent.timeStamp)
                    } else sent
                    selected.clear()
                    render()
                }, {
                    sending = false
                    render()
                })
        )
    }

    private fun isVoted() = result.votedAnswers.isNotEmpty()

    private fun isClosed() = (result.status ?: item?.status).equals("closed", ignoreCase = true) ||
            (result.status ?: item?.status).equals("finished", ignoreCase = true)

    private fun canVote() = selected.isNotEmpty() && !sending

    private fun render() {
        val poll = item ?: return
        val target = view ?: return
        target.showTitle(poll.title)
        target.showPhoto(poll.photo != null, poll.photo)
        val showResults = isVoted() || isClosed()
        val hidden = poll.isHidden && showResults && !isClosed()
        val needsAuth = poll.isAuthRequired && !authFacade.isAuthorized() && !showResults
        target.showAnswers(if (showResults && !hidden) withResults(poll) else poll.answers)
        target.showClosedResult(hidden)
        target.showTotalVotes(showResults && !hidden && result.totalCount > 0, result.totalCount.toLong())
        target.showAuthorizeButton(needsAuth)
        if (!needsAuth) target.showSubmitButton(!showResults && canVote())
    }

    /** The answers with their results after the text: "42%" of the votes, or the count where the poll counts so. */
    private fun withResults(poll: PollItem): List<PollAnswer> {
        val total = result.answers.values.sum()
        val asNumber = result.totalAsNumber || poll.totalAsNumber
        return poll.answers.map { answer ->
            val votes = result.answers[answer.answerId.toString()] ?: 0L
            val share = if (asNumber) votes.toString() else "${if (total > 0) votes * 100 / total else 0}%"
            val mark = if (result.votedAnswers.contains(answer.answerId.toString())) " ✓" else ""
            PollAnswer(answer.answerId, "${answer.content} — $share$mark")
        }
    }
}
