/*
 * Wraps an unsigned constant held as an Int and gives it the module's UInt type, or an error type
 * if none is found.
 */
package unnamed

class UIntValue(value: Int) : UnsignedValueConstant<Int>(value) {

    override fun getType(module: ModuleDescriptor): KotlinType {
        val uIntType = module.findClassAcrossModuleDependencies(StandardNames.FqNames.uInt)?.defaultType
            ?: ErrorUtils.createErrorType("Unsigned type UInt not found")

        return uIntType
    }

    override fun toString() = "$value.toUInt()"
}
