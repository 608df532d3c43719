/*
 * Passes a FunctionDescriptor through unchanged as a CallableDescriptor for function lookups.
 */
package unnamed

internal object FunctionToDescriptorSelector : Function1<FunctionDescriptor, CallableDescriptor> {
    override fun invoke(p1: FunctionDescriptor) = p1
}
