/*
 * Abstract hooks for resolving overrides. By default the overridden set is stored on the member,
 * and subclasses decide how to handle fake overrides and both kinds of conflict.
 */
package unnamed

abstract class OverridingStrategy {

    open fun setOverriddenDescriptors(member: CallableMemberDescriptor,
                                      overridden: MutableCollection<out CallableMemberDescriptor>) {

        member.setOverriddenDescriptors(overridden)
    }

    abstract fun addFakeOverride(fakeOverride: CallableMemberDescriptor)

    abstract fun inheritanceConflict(first: CallableMemberDescriptor, second: CallableMemberDescriptor)

    abstract fun conflict(fromSuper: CallableMemberDescriptor, fromCurrent: CallableMemberDescriptor)
}
