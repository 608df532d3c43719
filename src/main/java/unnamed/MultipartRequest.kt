package unnamed

/**
 * A request that also sends files, each under its parameter and given by its path.
 */
interface MultipartRequest : ParameterizedRequest {
    fun getFiles(): List<Pair<ParamName, String>>
}
