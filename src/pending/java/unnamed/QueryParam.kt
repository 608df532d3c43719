/*
 * Describes one query parameter: its name, whether it is required, its position and its default
 * value.
 */
package unnamed

class QueryParam(
    val name: String,
    val required: Boolean,
    val position: ParamPosition,
    val defaultValue: String
)
