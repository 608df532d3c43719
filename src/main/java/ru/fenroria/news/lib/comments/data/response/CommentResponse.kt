/*
 * Turns nullable response objects into comment models, and every missing field becomes an empty
 * string, 0 or false. The branched variant parses top comments first and collects their vote ids,
 * then recurses through CommentObject.parse to build the tree. The flat variant maps items without
 * nesting.
 */
package ru.fenroria.news.lib.comments.data.response

import unnamed.ComplaintReason
import unnamed.CommentData
import unnamed.CommentTree as CommentItem
import unnamed.CommentUser
import unnamed.CommentsContainer
import unnamed.TopComment
import unnamed.TopComments

/**
 * Returns null for missing data or empty text before children are read, so that node's whole
 * subtree is dropped. Level grows per depth while parentPosition passes down unchanged: a root at
 * index 2 yields a reply at level 1, position 2, and a grandchild at level 2, position 2.
 */
fun CommentObject.parse(level: Int, parentPosition: Int, topCommentsSet: HashSet<Long>): CommentItem? {
    if (data == null || data.isEmpty()) {
        return null
    }
    val list = mutableListOf<CommentItem>()
    if (children != null && children.isNotEmpty()) {
        for (child in children) {
            val r = child.parse(level = level + 1,
                parentPosition = parentPosition,
                topCommentsSet = topCommentsSet
            ) ?: continue
            list.add(r)
        }
    }

    // inTop comes from the id's membership in topCommentsSet, not from the response's own inTop
    // field.
    val item = CommentItem(
        children = list,
        data = CommentData(
            data.date ?: "",
            data.id ?: 0,
            topCommentsSet.contains(data.id),
            data.parentId ?: 0,
            parentPosition,
            data.text ?: "",
            data.user.parse(),
            data.votesMinus ?: 0,
            data.votesPlus ?: 0
        ),
        level = level
    )
    return item
}

/**
 * An absent or empty branch list gives a container built from only an empty list. A branch that
 * parses to null is skipped, but later branches keep their original index as parentPosition.
 */
fun CommentsResponseObject.parseToCommentsContainer(): CommentsContainer {
    val dataComments = comments?.data?.commentBranches
    if (dataComments == null || dataComments.isEmpty()) {
        return CommentsContainer(emptyList())
    }

    val parsedTopComments = (top_comments?.data).parse()

    // Создаем набор для быстрого поиска
    val topCommentsSet = HashSet<Long>()
    // Only the votes list fills the set, so negative, positive and popular entries never mark tree
    // nodes.
    if (parsedTopComments != null && parsedTopComments.votes.isNotEmpty()) {
        for (top in parsedTopComments.votes) {
            topCommentsSet.add(top.id)
        }
    }

    val comments = mutableListOf<CommentItem>()
    dataComments.forEachIndexed { index, comment ->
        comment.parse(
            level = 0,
            parentPosition = index,
            topCommentsSet = topCommentsSet
        )?.let(comments::add)
    }
    // countAll comes from the response meta, not from the parsed list size, and is 0 when absent.
    return CommentsContainer(
        commentsList = comments,
        topComments = parsedTopComments,
        countAll = this.comments?.data?.meta?.commentsCount ?: 0,
    )
}

/**
 * Every item is level 0 with no children and no empty-text filter; topComments is null and
 * countAll is always 1.
 */
fun NewCommentsResponseObject.parseToCommentsContainer(): CommentsContainer {
    val dataComments = comments?.data?.data
    if (dataComments == null || dataComments.isEmpty()) {
        return CommentsContainer(emptyList())
    }
    val commentsList = dataComments.map { it.parse() }
    return CommentsContainer(
        commentsList = commentsList,
        topComments = null,
        countAll = 1,
    )
}

/**
 * A null receiver gives a placeholder user, so callers never receive null.
 */
fun UserObject?.parse(): CommentUser {
    if (this == null) {
        return CommentUser(
            "",
            "",
            0,
            "",
            "",
            "",
            false
        )
    }
    return CommentUser(
        avatar ?: "",
        email ?: "",
        id ?: 0,
        link ?: "",
        nick ?: "",
        sex ?: "",
        trusted ?: false
    )
}

/**
 * Builds a childless level-0 node with parentPosition 0, taking inTop from the response field.
 */
fun CommentDataResponseObject.parse(): CommentItem {
    return CommentItem(
        children = emptyList(),
        data = CommentData(
            date ?: "",
            id ?: 0,
            inTop ?: false,
            parentId ?: 0,
            0,
            text ?: "",
            user.parse(),
            votesMinus ?: 0,
            votesPlus ?: 0
        ),
        level = 0
    )
}

/**
 * Null input gives null. Each of the four lists that is null or empty becomes an empty list.
 */
fun TopCommentsDataObject?.parse(): TopComments? {
    if (this == null) {
        return null
    }
    val negative = if (this.negative != null && this.negative.isNotEmpty()) {
        this.negative.parse()
    } else {
        listOf()
    }
    val positive = if (this.positive != null && this.positive.isNotEmpty()) {
        this.positive.parse()
    } else {
        listOf()
    }
    val popular = if (this.popular != null && this.popular.isNotEmpty()) {
        this.popular.parse()
    } else {
        listOf()
    }
    val votes = if (this.votes != null && this.votes.isNotEmpty()) {
        this.votes.parse()
    } else {
        listOf()
    }
    return TopComments(
        negative = negative,
        popular = popular,
        positive = positive,
        votes = votes
    )
}

/**
 * Keeps input order and maps one TopComment per entry.
 */
private fun List<TopCommentObject>.parse(): List<TopComment> {
    val list = mutableListOf<TopComment>()
    this.forEach { comment ->
        list.add(
            TopComment(
                childrenCount = comment.childrenCount ?: 0,
                date = comment.date ?: "",
                id = comment.id ?: 0,
                rating = comment.rating ?: 0,
                text = comment.text ?: "",
                user = comment.user.parse(),
                votes = comment.votes ?: 0,
                votesMinus = comment.votesMinus ?: 0,
                votesPlus = comment.votesPlus ?: 0
            )
        )
    }
    return list
}

/**
 * Null or empty data gives an empty list. The error, statusCode and type fields are never read.
 */
fun CommentsComplaintReasonsResponseObject.parse(): List<ComplaintReason> {
    val list = mutableListOf<ComplaintReason>()
    if (data != null && data.isNotEmpty()) {
        data.forEach { reason ->
            list.add(
                ComplaintReason(
                    id = reason.id ?: 0,
                    name = reason.name ?: ""
                )
            )
        }
    }
    return list
}
