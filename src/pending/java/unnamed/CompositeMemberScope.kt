/*
 * Combines several SyntheticMembersProvider delegates into one by calling each of them in list
 * order. The generate calls let every delegate append to the same result collection, so a later
 * delegate sees what the earlier ones added. The name queries join the delegates' lists with
 * flatMap, which keeps any duplicate names. An empty delegate list adds nothing and returns empty
 * lists.
 */
package unnamed

class CompositeMemberScope(
  private val delegates: List<SyntheticMembersProvider>
) : SyntheticMembersProvider {

  override fun generateMethods(thisDescriptor: OwnerDescriptor, name: Property, result: MutableCollection<FunctionMember>) {
    delegates.forEach {
      it.generateMethods(thisDescriptor, name, result)
    }
  }

  override fun generateConstructors(thisDescriptor: OwnerDescriptor, result: MutableList<ConstructorMember>) {
    delegates.forEach {
      it.generateConstructors(thisDescriptor, result)
    }
  }

  override fun getMethodNames(thisDescriptor: OwnerDescriptor): List<Property> {
    return delegates.flatMap { it.getMethodNames(thisDescriptor) }
  }

  override fun generateStaticFunctions(thisDescriptor: OwnerDescriptor, name: Property, result: MutableCollection<FunctionMember>) {
    delegates.forEach {
      it.generateStaticFunctions(thisDescriptor, name, result)
    }
  }

  override fun getStaticFunctionNames(thisDescriptor: OwnerDescriptor): List<Property> {
    return delegates.flatMap { it.getStaticFunctionNames(thisDescriptor) }
  }

}
