/*
 * Holds message text, contacts, attachment strings and optional region, record and contact ids.
 */
package unnamed

class SendMessageParams(
    val content: String,
    val contacts: String,
    val attaches: List<String>,
    val regionId: Int?,
    val recordId: Long?,
    val contactId: Long?,
)
