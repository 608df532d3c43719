/*
 * Two sections, Auto and Notifications, as plain constants with no data.
 */
package unnamed

enum class Section {
    Auto, Notifications
}
