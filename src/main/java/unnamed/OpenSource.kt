/*
 * The ways the app can be opened, sent by name as OpenSourceEvent's Source.
 */
package unnamed

enum class OpenSource {
    Intent, Deeplink, Push, Homescreen
}
