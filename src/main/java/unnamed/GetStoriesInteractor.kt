package unnamed

/** The stories opened from the digest: which story to start with among which stories. */
class StoriesParams(private val position: Int, private val stories: List<NewsStat>) {
    fun currentPosition(): Int = position

    fun stories(): List<NewsStat> = stories
}

/**
 * The stories: loaded from the server into the storage, observed from there, the set opened in the viewer kept for
 * it, and the reactions sent.
 */
class GetStoriesInteractor(private val newsRepository: NewsDataRepository) {

    private var state = StoriesParams(0, emptyList())

    /** Fetches the stories when due (or [force]d); true when new ones were stored. */
    fun updateStories(force: Boolean): Single<Boolean> = newsRepository.loadStories(force)

    /** The stored stories, again on each change. */
    fun observeStories(): Observable<List<NewsStat>> = newsRepository.getStories()

    /** Keeps the stories to open in the viewer; true when there is one at the position. */
    fun openStories(params: StoriesParams): Single<Boolean> = Single.fromCallable {
        state = params
        params.stories().getOrNull(params.currentPosition()) != null
    }

    fun storiesState(): StoriesParams = state

    /** The stories kept for the viewer, or the stored ones from the first when none were kept. */
    fun loadStories(): Single<StoriesParams> =
        if (state.stories().isNotEmpty()) Single.just(state)
        else observeStories().firstOrError().map { StoriesParams(0, it) }.doOnSuccess { state = it }

    fun loadStory(id: Long): Single<NewsStat> =
        Single.fromCallable { state.stories() }
            .flatMap { kept -> if (kept.any { it.id == id }) Single.just(kept) else observeStories().firstOrError() }
            .map { list -> list.first { it.id == id } }

    fun sendStatus(id: Long, status: String): Single<Boolean> = newsRepository.sentReaction(id, status)
}

typealias StoriesInteractor = GetStoriesInteractor
