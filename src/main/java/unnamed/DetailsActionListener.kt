package unnamed

/**
 * What the parts of the details screen ask of it besides the view state: the list's data and the comment
 * list's updates, scrolls and menus.
 */
interface DetailsActionListener {
    fun hideProgressBar()

    fun showResultScroll(position: Int)

    fun updateDataNew()

    fun sortChangedNew(pos: Int)

    fun showBroadcastData(detailsModel: DetailsModel)

    fun showData(detailsModel: DetailsModel)

    fun updateData()

    fun updateItem(item: Any, position: Int)

    fun updateItem(item: Any, commentsBlockTitleItem: CommentsBlockTitleItem)

    fun showBottomError(error: Throwable)

    fun insertData(dataList: List<Any>, indexPositionRez: Int, sizeOf: Int)

    fun showCommentMenuDialog(commentItem: CommentItem)
}

/** An article as the screen shows it: the details and its list items. */
typealias DetailsModel = DetailsResult

/** A parent screen that hands its options menu to the article shown in it. */
typealias MenuHolder = MenuController
