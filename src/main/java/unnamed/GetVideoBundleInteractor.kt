package unnamed

import ru.fenroria.news.lib.core.exception.DataNotFoundException

/** The video shorts that the digest handed over (VideoShortsBundleSaver); an error when it has handed none yet. */
class GetVideoBundleInteractor(private val videoShortsBundleSaver: VideoShortsBundleSaver) {

    fun execute(): Single<VideoShortsBundle> = Single.fromCallable {
        videoShortsBundleSaver.bundle ?: throw DataNotFoundException("no video shorts")
    }
}

typealias VideoBundleInteractor = GetVideoBundleInteractor
