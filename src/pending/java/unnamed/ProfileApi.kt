package unnamed

import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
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

    @POST
    fun postSupport(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: MultipartBody): Single<SupportResponse>

    @POST
    fun postNews(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: MultipartBody): Single<SupportResponse>
}

/**
 * The request's form fields and its files (each under its parameter's key) as one multipart body; a file that is
 * gone is left out.
 */
fun ConfigRequest.multipartBody(files: List<Pair<ParamName, String>>): MultipartBody {
    val body = MultipartBody.Builder().setType(MultipartBody.FORM)
    body().forEach { (key, value) -> body.addFormDataPart(key, value) }
    files.map { it.first to File(it.second) }.filter { it.second.isFile }.forEach { (param, file) ->
        body.addFormDataPart(param.key, file.name, file.asRequestBody("image/*".toMediaTypeOrNull()))
    }
    if (body().isEmpty() && files.isEmpty()) body.addFormDataPart("", "")
    return body.build()
}
