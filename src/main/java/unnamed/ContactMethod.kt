/*
 * Enumerates the two ways of contact: Email and Phone.
 */
package unnamed

enum class ContactMethod {
    Email, Phone
}
