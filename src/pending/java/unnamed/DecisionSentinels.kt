/*
 * Two named SendStatus sentinels, exposed to Java as static fields.
 */
@file:JvmName("DecisionSentinels")

package unnamed

@JvmField
val NO_DECISION_SENTINEL: Any = SendStatus("NO_DECISION")

@JvmField
val RETRY_ATOMIC_SENTINEL: Any = SendStatus("RETRY_ATOMIC")
