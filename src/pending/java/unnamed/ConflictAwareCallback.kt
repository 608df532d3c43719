/*
 * Sends both inheritance conflicts and super-versus-current override conflicts to one abstract
 * reportConflict. For inheritance conflicts, first and second arrive as fromSuper and fromCurrent.
 */
package unnamed

abstract class ConflictAwareCallback : OverridingStrategy() {
    override fun inheritanceConflict(first: DeclarationDescriptor, second: DeclarationDescriptor) {
        reportConflict(first, second)
    }

    override fun conflict(fromSuper: DeclarationDescriptor, fromCurrent: DeclarationDescriptor) {
        reportConflict(fromSuper, fromCurrent)
    }

    protected abstract fun reportConflict(fromSuper: DeclarationDescriptor, fromCurrent: DeclarationDescriptor)
}
