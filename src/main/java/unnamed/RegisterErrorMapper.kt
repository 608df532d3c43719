/*
 * Error mapper behind mapRegisterError: only a 400 HttpException carrying an error body is parsed
 * by parseErrorBody; anything else, such as a 403 or a network failure, becomes RegisterException.
 */
package unnamed

import io.reactivex.Single
import io.reactivex.SingleSource
import retrofit2.HttpException
import ru.fenroria.news.lib.authorization.domain.exception.RegisterException

internal object RegisterErrorMapper : (Throwable) -> SingleSource<Nothing> {

    override fun invoke(throwable: Throwable): SingleSource<Nothing> =
        when {
            throwable is HttpException && throwable.code() == 400 && throwable.response()
                ?.errorBody() != null ->
                parseErrorBody(throwable.response()?.errorBody())
            else -> Single.error(RegisterException())
        }
}
