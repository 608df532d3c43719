/*
 * Returns the given CallableDescriptor unchanged, for inputs that are already callables.
 */
package unnamed

internal object IdentityDescriptorSelector : Function1<CallableDescriptor, CallableDescriptor> {
    override fun invoke(p1: CallableDescriptor) = p1
}
