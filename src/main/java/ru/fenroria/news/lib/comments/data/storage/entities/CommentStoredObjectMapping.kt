/*
 * Converts between the stored comment row and the in-memory CommentTree, recursing through replies
 * in both directions. The JvmName makes Java callers see these functions as static methods of
 * CommentStoredObjectKt.
 */
@file:JvmName("CommentStoredObjectKt")

package ru.fenroria.news.lib.comments.data.storage.entities

import io.realm.RealmList

import unnamed.CommentData
import unnamed.CommentTree
import unnamed.CommentUser

fun CommentStoredObject.mapToComment(): CommentTree {
    val children = ArrayList<CommentTree>()
    // A null or empty childList both give a tree node with no children.
    if (!childList.isNullOrEmpty()) {
        for (item in childList!!) {
            children.add(item.mapToComment())
        }
    }
    // Null stored values become an empty string, 0 or false, so a row with gaps still gives a
    // complete user and comment.
    val user = CommentUser(
            avatar ?: "",
            email ?: "",
            userId ?: 0,
            link ?: "",
            nick ?: "",
            sex ?: "",
            trusted ?: false)
    val comment = CommentData(
            date ?: "",
            id ?: 0,
            inTop ?: false,
            parentId ?: 0,
            parentPosition ?: 0,
            text ?: "",
            user,
            votesMinus ?: 0,
            votesPlus ?: 0)
    // A missing level maps to 0, and the stored cache timestamp is passed on unchanged.
    return CommentTree(children, comment, level ?: 0, null, cacheTimeStamp)
}

/**
 * Every descendant gets the same recordId and regionId as the root. Each node is timestamped with
 * System.currentTimeMillis() when it is built, and nullable comment fields are stored as they are.
 */
fun CommentTree.mapToStoredObject(recordId: Long, regionId: Int): CommentStoredObject = CommentStoredObject(
        children.fold(RealmList<CommentStoredObject>()) { list, it ->
            list.also { l -> l.add(it.mapToStoredObject(recordId, regionId)) } },
        comment.date,
        comment.id,
        comment.inTop,
        comment.parentId,
        comment.parentPosition,
        comment.text,
        comment.votesMinus,
        comment.votesPlus,
        level,
        comment.user.avatar,
        comment.user.email,
        comment.user.userId,
        comment.user.link,
        comment.user.nick,
        comment.user.sex,
        recordId,
        regionId,
        System.currentTimeMillis(),
        comment.user.trusted)
