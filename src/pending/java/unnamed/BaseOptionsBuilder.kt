/*
 * Abstract builder that reports itself as its type info, while subclasses supply the flag, config
 * and options setters, each returning a builder for chaining.
 */
package unnamed

abstract class BaseOptionsBuilder internal constructor() :
    DefaultTypeBase<BaseOptionsBuilder>() {
    final override fun getTypeInfo(): BaseOptionsBuilder = this

    abstract fun withFlag(flag: Boolean): BaseOptionsBuilder

    abstract fun withConfig(config: BuilderConfig): BaseOptionsBuilder

    abstract fun withOptions(options: BuilderOptions): BaseOptionsBuilder
}
