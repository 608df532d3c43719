/*
 * Describes a JVM type as a primitive, an object named by its internal name, or an array whose
 * element type may itself be an array. toString renders through JvmTypeRenderer.
 */
package unnamed

sealed class JvmType {
    /**
     * The primitive is nullable, so a PrimitiveType may carry no JvmPrimitive.
     */
    class PrimitiveType(val type: JvmPrimitive?) : JvmType()

    class ObjectType(val internalName: String) : JvmType()

    class ArrayType(val elementType: JvmType) : JvmType()

    /**
     * Shared instances for eight primitives. PrimitiveType doesn't override equals, so a fresh
     * PrimitiveType(JvmPrimitive.INT) isn't equal to intType.
     */
    companion object {
        val booleanType = PrimitiveType(JvmPrimitive.BOOLEAN)
        val charType = PrimitiveType(JvmPrimitive.CHAR)
        val byteType = PrimitiveType(JvmPrimitive.BYTE)
        val shortType = PrimitiveType(JvmPrimitive.SHORT)
        val intType = PrimitiveType(JvmPrimitive.INT)
        val floatType = PrimitiveType(JvmPrimitive.FLOAT)
        val longType = PrimitiveType(JvmPrimitive.LONG)
        val doubleType = PrimitiveType(JvmPrimitive.DOUBLE)
    }

    override fun toString(): String {
        return JvmTypeRenderer.render(this)
    }
}
