/*
 * Declares three internal constants: suspended, undecided and resumed.
 */
package unnamed

internal enum class CoroutineState {
    COROUTINE_SUSPENDED,

    UNDECIDED,

    RESUMED,
}
