/*
 * True when the section's items() list holds at least one element.
 */
package unnamed

internal object SectionNotEmptyCheck : Function1<DigestSection, Boolean> {
    override fun invoke(section: DigestSection): Boolean {
        return section.items().isNotEmpty()
    }
}
