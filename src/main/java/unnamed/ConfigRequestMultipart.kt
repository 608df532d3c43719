package unnamed

import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * The request's form fields and its files (each under its parameter's key) as one multipart body; a file that is
 * gone is left out.
 */
fun ConfigRequest.multipartBody(files: List<Pair<ParamName, String>>): MultipartBody {
    val body = MultipartBody.Builder().setType(MultipartBody.FORM)
    body().forEach { (key, value) -> body.addFormDataPart(key, value) }
    files.map { it.first to File(it.second) }.filter { it.second.isFile }.forEach { (param, file) ->
        body.addFormDataPart(param.key, file.name, RequestBody.create(MediaType.parse("image/*"), file))
    }
    if (body().isEmpty() && files.none { File(it.second).isFile }) body.addFormDataPart("", "")
    return body.build()
}
