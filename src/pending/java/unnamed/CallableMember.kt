/*
 * Describes a callable member that is invoked with positional arguments through call or with
 * arguments keyed by parameter through callBy, and that exposes its signature and modifiers.
 */
package unnamed

public interface CallableMember<out R> : ReflectElement {
    public fun call(vararg args: Any?): R
    public fun callBy(args: Map<CallableParameter, Any?>): R
    public val name: String
    public val parameters: List<CallableParameter>
    public val returnType: ReflectType
    public val typeParameters: List<ReflectTypeParameter>
    /**
     * Nullable, so a member may report no visibility.
     */
    public val visibility: MemberVisibility?
    public val isAbstract: Boolean
    public val isFinal: Boolean
    public val isOpen: Boolean
    public val isSuspend: Boolean
}
