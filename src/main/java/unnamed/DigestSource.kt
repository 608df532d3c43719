/*
 * The source a digest screen event reports; DIGEST is its only value.
 */
package unnamed

enum class DigestSource {
    DIGEST
}
