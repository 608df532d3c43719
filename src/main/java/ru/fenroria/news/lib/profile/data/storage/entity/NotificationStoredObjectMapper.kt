/*
 * Converts notification items to stored read-state records, which start unread, and merges a
 * record with its item into a UserNotification.
 */
@file:JvmName("NotificationStoredObjectKt")

package ru.fenroria.news.lib.profile.data.storage.entity

import unnamed.NotificationItem
import unnamed.UserNotification

fun NotificationItem.mapToStoredObject() = NotificationStoredObject(id, false)

fun NotificationStoredObject.mapToUserNotification(notification: NotificationItem) =
    UserNotification(notification.dateTime, id ?: 0, notification.header, notification.text, notification.link, notification.linkText, isRead ?: false)
