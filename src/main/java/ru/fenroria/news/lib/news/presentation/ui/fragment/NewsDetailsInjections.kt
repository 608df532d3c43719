/*
 * Fills the dependency fields of a NewsDetailsFragment from the injector's component. Objects
 * taken directly from the component, such as the event bus, menu interactor, facades, preferences
 * and app-rate controller, are the component's own. The interactors, controllers and counters
 * built here are new on every call, so each fragment gets its own. One NewsPollSender is built per
 * call and given to both the article votes controller and the picture poll controller, so those
 * two share it.
 */
package ru.fenroria.news.lib.news.presentation.ui.fragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import ru.fenroria.news.lib.core.CoreApp
import unnamed.ArticleVotesController
import unnamed.ArticleVotesInteractor
import unnamed.AudioController
import unnamed.AutoController
import unnamed.CommentsLogic
import unnamed.DocumentDownloadManager
import unnamed.FragmentInjector
import unnamed.GetNewsDetailsInteractor
import unnamed.GetNewsUpdatesInteractor
import unnamed.GetPollDataInteractor
import unnamed.LinkResolver
import unnamed.NewsDetailsMapper
import unnamed.NewsPollSender
import unnamed.PollImagesController
import unnamed.SendPollDataInteractor
import unnamed.SetFavoriteNewsInteractor
import unnamed.SetGalleryListInteractor
import unnamed.SetReadNewsDetailsInteractor
import unnamed.SliderAdController
import unnamed.TestController
import unnamed.ViewUtils
import unnamed.ViewsCounter
import unnamed.YesNoTestController

/**
 * Sets the article screen's fields: the app's shared objects, and the controllers that hold this article's state
 * (comments, tests, votes, polls, audio, views), new for each screen.
 */
fun FragmentInjector.inject(fragment: NewsDetailsFragment) {
    val app = component.app
    val news = component.newsRepository
    // Sends poll data on the io scheduler and delivers results on the main thread; the same
    // instance goes into both controllers below.
    val pollSender = NewsPollSender(Schedulers.io(), AndroidSchedulers.mainThread(), news)
    fragment.router = routerOf(fragment)
    fragment.getNewsDetailsInteractor = GetNewsDetailsInteractor(news)
    fragment.setReadNewsDetailsNewsInteractor = SetReadNewsDetailsInteractor(news)
    fragment.setGalleryListInteractor = SetGalleryListInteractor(component.digestGraph.sessionStorage)
    fragment.setFavoriteNewsInteractor = SetFavoriteNewsInteractor(news)
    fragment.getNewsUpdatesInteractor = GetNewsUpdatesInteractor(news)
    fragment.getMenuInteractor = component.getMenuInteractor
    fragment.eventBus = component.eventBus
    fragment.commentsLogic = CommentsLogic(component.commentsRepository, component.preferences)
    // The tablet flag is read once, when the fragment is injected, and fixed in the mapper.
    fragment.detailsFactory = NewsDetailsMapper(ViewUtils.isTablet(app))
    fragment.resolveNewsLinkInteractor = LinkResolver(component.remoteConfigSource)
    fragment.sharedElementObserver = component.digestGraph.sharedElementObserver
    // The cast requires the application to be a CoreApp; any other application class throws
    // ClassCastException.
    fragment.adsSliderUnitStorage = SliderAdController(app, (app as CoreApp).getAdsParameters().getAdsId())
    fragment.authFacade = component.authFacade
    // The preferences object is both the config facade and the settings used by CommentsLogic and
    // AutoController.
    fragment.configFacade = component.preferences
    fragment.profileFacade = component.profileFacade
    fragment.testController = TestController()
    fragment.yesNoTestController = YesNoTestController()
    fragment.viewsCounter = ViewsCounter()
    fragment.autoController = AutoController(news, component.preferences)
    fragment.articleVotesController =
        ArticleVotesController(ArticleVotesInteractor(Schedulers.io(), AndroidSchedulers.mainThread(), news), pollSender)
    fragment.getPollDataInteractor = GetPollDataInteractor(news)
    fragment.sendPollDataInteractor = SendPollDataInteractor(news)
    fragment.audioController = AudioController()
    fragment.documentDownloadManager = DocumentDownloadManager(app)
    fragment.appRateController = component.appRateController
    fragment.pollImagesController = PollImagesController(pollSender)
}
