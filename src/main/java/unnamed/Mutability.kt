/*
 * Two-state flag separating read-only from mutable access.
 */
package unnamed

enum class Mutability {
    READ_ONLY,

    MUTABLE;
}
