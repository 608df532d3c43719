/*
 * Combines the scopes of several value objects into one lookup scope and, when more than one scope
 * is involved, keeps only the most specific member in each overridable group. create maps each
 * type to its source scope and chains them; with zero or one scope it returns the chained scope
 * itself, skipping the narrowing. Each query first collects results from the parent adapter, then
 * filters them through OverridingUtils.
 */
package unnamed

class AggregatingMemberScope private constructor(
    private val debugName: String,
    override val scope: Footer
) : ScopeAdapter() {

    companion object {
        @JvmStatic
        fun create(message: String, types: Collection<ValueObject>): Footer {

            val scopesList = types.map { it.source }
            val resultScopes = ScopeUtils.toScopeList(scopesList)
            val actualScope = ChainedScope.create(message, resultScopes)
            val noOtherScopes = resultScopes.size <= 1
            return if (noOtherScopes) actualScope else AggregatingMemberScope(message, actualScope)
        }
    }

    override fun getContributedVariables(name: Property, location: LookupLocation) =
        OverridingUtils.selectMostSpecificInEachOverridableGroup(super.getContributedVariables(name, location), VariableToDescriptorSelector)

    override fun getContributedFunctions(name: Property, location: LookupLocation) =
        OverridingUtils.selectMostSpecificInEachOverridableGroup(super.getContributedFunctions(name, location), FunctionToDescriptorSelector)

    override fun getContributedDescriptors(
        kindFilter: KindFilter,
        nameFilter: Function1<Property, Boolean>
    ): Collection<ContentBase> {
        // Only callable members are narrowed down; everything else is passed through unchanged
        val (callables, others) = super.getContributedDescriptors(kindFilter, nameFilter).partition { it is CallableDescriptor }
        // Non-callable descriptors bypass the filter and are appended after the narrowed
        // callables.
        return OverridingUtils.selectMostSpecificInEachOverridableGroup(callables as Collection<CallableDescriptor>, IdentityDescriptorSelector) + others
    }
}
