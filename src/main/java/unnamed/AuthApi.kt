/*
 * Declares the Retrofit calls for authorization, registration, password restore, session, user
 * profile, account, ban and rules endpoints, each returning an RxJava Single that emits one parsed
 * response or an error. Every call takes its full target through @Url instead of a fixed path, so
 * the caller picks the endpoint. Most calls take headers as a map, and form-encoded calls send the
 * body map as form fields.
 */
package unnamed

import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url
import ru.fenroria.news.lib.authorization.data.response.AuthResponse
import ru.fenroria.news.lib.authorization.data.response.DetailResponse
import ru.fenroria.news.lib.authorization.data.response.RegisterResponse
import ru.fenroria.news.lib.authorization.data.response.RestoreResponse
import ru.fenroria.news.lib.authorization.data.response.RulesResponseObject
import ru.fenroria.news.lib.authorization.data.response.SessionResponse
import ru.fenroria.news.lib.authorization.data.response.UserAccountResponse
import ru.fenroria.news.lib.authorization.data.response.UserBanResponse
import ru.fenroria.news.lib.authorization.data.response.UserProfileResponse

interface AuthApi {

    /**
     * Each entry in the body map becomes one form field of the request body.
     */
    @FormUrlEncoded
    @POST
    fun postUserProfile(
        @Url url: String,
        @HeaderMap headerMap: Map<String, String>,
        @FieldMap body: Map<String, String>
    ): Single<UserProfileResponse>

    @FormUrlEncoded
    @POST
    fun postDetail(
        @Url url: String,
        @HeaderMap headerMap: Map<String, String>,
        @FieldMap body: Map<String, String>
    ): Single<DetailResponse>

    @FormUrlEncoded
    @POST
    fun postDetailRetry(
        @Url url: String,
        @HeaderMap headerMap: Map<String, String>,
        @FieldMap body: Map<String, String>
    ): Single<DetailResponse>

    @FormUrlEncoded
    @POST
    fun postRegister(
        @Url url: String,
        @HeaderMap headerMap: Map<String, String>,
        @FieldMap body: Map<String, String>
    ): Single<RegisterResponse>

    /**
     * Unlike postUserProfile, the body is sent as the given RequestBody with its own media type
     * rather than as form fields.
     */
    @POST
    fun postUserProfileJson(
        @Url url: String,
        @HeaderMap headerMap: Map<String, String>,
        @Body requestBody: RequestBody
    ): Single<UserProfileResponse>

    @GET
    fun getRules(@Url url: String, @HeaderMap headerMap: Map<String, String>): Single<RulesResponseObject>

    /**
     * Sent as an HTTP PUT with form-encoded fields, as is putRegister.
     */
    @FormUrlEncoded
    @PUT
    fun postUserBan(
        @Url url: String,
        @HeaderMap headerMap: Map<String, String>,
        @FieldMap body: Map<String, String>
    ): Single<UserBanResponse>

    @FormUrlEncoded
    @PUT
    fun putRegister(
        @Url url: String,
        @HeaderMap headerMap: Map<String, String>,
        @FieldMap body: Map<String, String>
    ): Single<RegisterResponse>

    /**
     * Only an Accept header is sent here, so any other headers have to come from the client setup.
     */
    @FormUrlEncoded
    @POST
    fun postAuth(
        @Url url: String,
        @Header("Accept") accept: String,
        @FieldMap body: Map<String, String>
    ): Single<AuthResponse>

    @FormUrlEncoded
    @POST
    fun postRestore(
        @Url url: String,
        @HeaderMap headerMap: Map<String, String>,
        @FieldMap body: Map<String, String>
    ): Single<RestoreResponse>

    /**
     * As with postAuth, only the Accept header is set per call.
     */
    @GET
    fun getSession(
        @Url url: String,
        @Header("Accept") accept: String
    ): Single<SessionResponse>

    @GET
    fun getUserProfile(
        @Url url: String,
        @HeaderMap headerMap: Map<String, String>
    ): Single<UserProfileResponse>

    @GET
    fun getUserAccount(
        @Url url: String,
        @HeaderMap headerMap: Map<String, String>
    ): Single<UserAccountResponse>

}
