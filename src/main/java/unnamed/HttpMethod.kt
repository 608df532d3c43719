package unnamed

/**
 * Representation of an HTTP method
 */
enum class HttpMethod {
    /**
     * Only these five methods can be represented. HEAD and OPTIONS have none.
     */
    GET, POST, PUT, PATCH, DELETE
}
