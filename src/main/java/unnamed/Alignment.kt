/*
 * The two horizontal alignments offered: left and centre.
 */
package unnamed

enum class Alignment {
    Left, Center
}
