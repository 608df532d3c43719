/*
 * Three named modes; no behaviour is attached to them here.
 */
package unnamed

public enum class LazyThreadSafetyMode {
    SYNCHRONIZED,

    PUBLICATION,

    NONE
}
