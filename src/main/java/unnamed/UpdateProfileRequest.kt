/*
 * Multipart profile update request: getParameters builds the form fields from UpdateProfileParams,
 * and getFiles lists the avatar file to upload.
 */
package unnamed

class UpdateProfileRequest(private val params: UpdateProfileParams
): MultipartRequest {
    override fun getRequestBody(): RequestType = RequestType.POST_UPDATE_USER_PROFILE

    override fun getFiles(): List<Pair<ParamName, String>> = mutableListOf<Pair<ParamName, String>>().apply {
        // The avatar file is added only when its path is neither null nor empty, so the list may
        // be empty.
        if (!params.newAvatarFile.isNullOrEmpty()) {
            add(Pair(ParamName.NEW_AVATAR_FILE, params.newAvatarFile))
        }
    }

    override fun getParameters(): Map<ParamName, String> =
        HashMap<ParamName, String>().apply {
            put(ParamName.REGION_ID, params.regionId)
            put(ParamName.PROFILE_ID, params.profileId)
            put(ParamName.X_APP_AUTH, params.xAppAuth)
            put(ParamName.NICK, params.nick)
            put(ParamName.SEX, params.sex)
            put(ParamName.AVATAR, params.avatar)
            // Birthday and about are left out when empty; the other fields are always sent, even
            // when empty.
            if (params.birthday.length > 0)
                put(ParamName.BIRTHDAY, params.birthday)
            if (params.about.length > 0)
                put(ParamName.ABOUT, params.about)
        }
}
