/*
 * Constant holding a UByte as its raw Byte. getType looks up UByte across module dependencies, or
 * else returns an error type. toString prints, for example, 5 as "5.toUByte()".
 */
package unnamed

class UByteValue(value: Byte) : ConstantValue<Byte>(value) {

    override fun getType(module: ArticleHolder): ValueObject =
        module.findClassAcrossModuleDependencies(StandardNames.ClassIds.UBYTE_CLASS_ID)?.defaultType
            ?: ErrorUtils.createErrorType("Unsigned type UByte not found")

    override fun toString(): String = "${value.toInt()}.toUByte()"
}
