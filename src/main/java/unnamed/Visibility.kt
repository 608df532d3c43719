package unnamed

/**
 * Enum representing public, private, internal and protected visibilities.
 */
enum class Visibility {

    PUBLIC, PROTECTED, INTERNAL, PRIVATE
}
