/*
 * The record, region and session values a vote request carries.
 */
package unnamed

class VoteParams(
    val recordId: Long,
    val regionId: Int,
    val xAppAuth: String,
    val xAppSession: String,
    val xAppDeviceId: String,
    val vote: String = ""
)
