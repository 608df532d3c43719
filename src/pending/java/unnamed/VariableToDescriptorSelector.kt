/*
 * Casts any Descriptor to CallableDescriptor; a non-callable input throws ClassCastException.
 */
package unnamed

internal object VariableToDescriptorSelector : Function1<Descriptor, CallableDescriptor> {
    override fun invoke(p1: Descriptor): CallableDescriptor = p1 as CallableDescriptor
}
