/*
 * Wraps the given element in a JavaElementSource that returns it from c() and prints it after its
 * class name.
 */
package unnamed

object JavaElementSourceFactory : am4 {
    override fun a(javaElement: zk4): zl4 =
        JavaElementSource(javaElement as mu6)

    class JavaElementSource(private val javaElement: mu6) : zl4 {
        override fun b(): gl7 = gl7.a

        override fun c(): mu6 = javaElement

        override fun toString() = JavaElementSource::class.java.name + ": " + c()
    }
}
