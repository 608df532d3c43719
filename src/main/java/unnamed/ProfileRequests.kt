package unnamed

/** The company data of the about screens: the "about" links and the legal information. */
class CompanyDataRequest(private val regionId: Int) : ParameterizedRequest {
    override fun getRequestBody() = RequestType.GET_COMPANY_DATA

    override fun getParameters(): Map<ParamName, String> = mapOf(ParamName.REGION_ID to regionId.toString())
}

/** The user's notifications. */
class NotificationsRequest(private val regionId: Int, private val token: String) : ParameterizedRequest {
    override fun getRequestBody() = RequestType.GET_NOTIFICATIONS

    override fun getParameters(): Map<ParamName, String> =
        mapOf(ParamName.REGION_ID to regionId.toString(), ParamName.X_APP_AUTH to token)
}

/** A message to the support service, under the device's session; the attaches are photo files sent with it. */
class SupportRequest(private val contact: ContactRequest) : MultipartRequest {
    override fun getRequestBody() = RequestType.POST_SUPPORT

    override fun getParameters(): Map<ParamName, String> = mapOf(
        ParamName.CONTENT to contact.content,
        ParamName.PHONE to contact.phone,
        ParamName.EMAIL to contact.email,
        ParamName.X_APP_SESSION to contact.xAppSession
    )

    override fun getFiles(): List<Pair<ParamName, String>> = contact.attaches.map { ParamName.ATTACHES to it }
}

/** News sent to the newsroom; region, record and contact ids only when the form was opened for an article. */
class SendNewsRequest(private val params: SendMessageParams) : MultipartRequest {
    override fun getRequestBody() = RequestType.POST_SEND_NEWS

    override fun getParameters(): Map<ParamName, String> = HashMap<ParamName, String>().apply {
        put(ParamName.CONTENT, params.content)
        put(ParamName.CONTACTS, params.contacts)
        params.regionId?.let { put(ParamName.REGION_ID, it.toString()) }
        params.recordId?.let { put(ParamName.RECORD_ID, it.toString()) }
        params.contactId?.let { put(ParamName.CONTACT_ID, it.toString()) }
    }

    override fun getFiles(): List<Pair<ParamName, String>> = params.attaches.map { ParamName.ATTACHES to it }
}
