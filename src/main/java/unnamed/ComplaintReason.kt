/*
 * A complaint reason as its id and name, compared by value.
 */
package unnamed

data class ComplaintReason(val id: Int, val name: String)
