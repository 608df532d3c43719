/*
 * Describes, in Retrofit's annotations, the profile screens' server calls: each one takes its full
 * URL and its headers from the caller and returns a Single.
 */
package unnamed

import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url
import ru.fenroria.news.lib.profile.data.provider.response.CompanyDataResponse
import ru.fenroria.news.lib.support.data.response.SupportResponse

/**
 * The profile screens' server calls: company data, notifications, messages to support and to the newsroom.
 */
interface ProfileApi {

    @GET
    fun getCompanyData(@Url url: String, @HeaderMap headers: Map<String, String>): Single<CompanyDataResponse>

    @GET
    fun getNotifications(@Url url: String, @HeaderMap headers: Map<String, String>): Single<List<NotificationItem>>

    /**
     * postSupport and postNews have the same shape: a multipart body sent by POST and answered
     * with a SupportResponse.
     */
    @POST
    fun postSupport(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: MultipartBody): Single<SupportResponse>

    @POST
    fun postNews(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: MultipartBody): Single<SupportResponse>
}
