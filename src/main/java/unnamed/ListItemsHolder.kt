package unnamed

/**
 * The rows a news list shows: news (NewsItemWrapper), ad places and the bottom loader.
 */
class ListItemsHolder(val items: List<ListItem>) {
    val sections: List<ListItem> get() = items
}

typealias ListData = ListItemsHolder
typealias NewsListData = ListItemsHolder
typealias NewsModel = ListItemsHolder
typealias NewsListModel = ListItemsHolder

typealias BottomLoadingItem = LoadingItem
typealias ProgressItem = LoadingItem
