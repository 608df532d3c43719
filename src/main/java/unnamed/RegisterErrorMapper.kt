package unnamed

import retrofit2.HttpException
import ru.fenroria.news.lib.authorization.domain.exception.RegisterException

/**
 * Only a 400 response with a body is parsed. Any other failure gives RegisterException rather than
 * AuthException.
 */
internal object RegisterErrorMapper : (Throwable) -> gj7<Nothing> {

    override fun invoke(throwable: Throwable): gj7<Nothing> =
        when {
            throwable is HttpException && throwable.code() == 400 && throwable.response()
                ?.errorBody() != null ->
                parseErrorBody(throwable.response()?.errorBody())
            else -> hi7.error(RegisterException())
        }
}
