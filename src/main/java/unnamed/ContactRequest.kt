/*
 * Holds one contact message with its attachments and session value.
 */
package unnamed

class ContactRequest(
        val content: String,
        val phone: String,
        val email: String,
        val attaches: List<String>,
        val xAppSession: String
)
