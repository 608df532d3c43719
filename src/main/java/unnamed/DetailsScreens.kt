package unnamed

import ru.fenroria.news.lib.support.presentation.ui.SendNewsFragment

/** The router the news screens navigate with. */
typealias AppRouter = Router

/** A link to open in the app's browser, with the title to show. */
class LinkParams(val url: String, val title: String)

/** The screens of the app's users the article opens: a commentator's profile, a message to the editors. */
object UserScreens {
    fun profileScreen(profileId: Long) = profileRecordScreen(profileId)

    /**
     * A message to the editors about the article [recordId], through its feedback block's contact [contactId].
     */
    fun feedbackScreen(regionId: Int?, recordId: Long?, contactId: Long?) =
        FragmentScreen { SendNewsFragment.newInstance(regionId, recordId, contactId) }
}

/** A link opened inside the app. */
object LinkScreens {
    fun linkScreen(params: LinkParams) = webViewScreen(params.url)
}

/** Finds a rubric's alias (its path) by its id in the loaded menu. */
object NewsIdResolver {
    fun findAlias(id: Long, menu: MenuCache?): String? =
        menu?.rubrics?.firstOrNull { it.id.toLong() == id }?.path?.takeIf { it.isNotEmpty() }
}
