/*
 * Overrides ReflectionFactory hooks to build reflection objects from compiled callable references.
 * Each reference-based method passes the reference's owner, name, signature and bound receiver to
 * a new implementation object. renderLambdaToString prints a lambda through its function
 * descriptor when the lambda can be reflected, and otherwise defers to the superclass.
 */
package unnamed

import kotlin.jvm.internal.CallableReference
import kotlin.jvm.internal.FunctionReference

class ReflectionFactoryImpl : ReflectionFactory() {
    private fun CallableReference.ownerOf(): KDeclarationContainerImpl {
        // When the owner is null or another container type, EmptyContainerForLocal is used as the
        // owner instead.
        return owner as? KDeclarationContainerImpl ?: EmptyContainerForLocal
    }

    override fun function(f: FunctionReference): KFunction<*> {
        return KFunctionImpl(f.ownerOf(), f.name, f.signature, f.boundReceiver)
    }

    override fun b(javaClass: Class<*>): KClass<*> {
        return kotlinClassOf(javaClass)
    }

    override fun getOrCreateKotlinPackage(javaClass: Class<*>, moduleName: String): KDeclarationContainer {
        return PackageContainer(javaClass, moduleName)
    }

    override fun d(c: kotlin.jvm.internal.c): ir4<*> {
        return jr4<Any?>(c.ownerOf(), c.name, c.signature, c.boundReceiver)
    }

    override fun e(e: kotlin.jvm.internal.d): qr4<*, *> {
        return rr4<Any?, Any?>(e.ownerOf(), e.name, e.signature, e.boundReceiver)
    }

    override fun f(e: kotlin.jvm.internal.e): sr4<*, *, *> {
        return tr4<Any?, Any?, Any?>(e.ownerOf(), e.name, e.signature, e.boundReceiver)
    }

    override fun renderLambdaToString(lambda: FunctionBase<*>): String {
        val r = reflectionReference(lambda)
        // Falls back to the superclass rendering if either the reference lookup or the
        // KFunctionImpl conversion yields null.
        if (r != null) {
            val kFunctionImpl = asKFunctionImpl(r)
            if (kFunctionImpl != null)
                return ReflectionObjectRenderer.renderFunction(kFunctionImpl.descriptor)
        }

        return super.renderLambdaToString(lambda)
    }

    override fun renderLambdaToString(lambda: Lambda<*>): String {
        return renderLambdaToString(lambda as FunctionBase<*>)
    }
}
