/*
 * Abstract base that passes the wrapped object to the ValueHolder2 constructor.
 */
package unnamed

internal abstract class ObjectWrapper<T> protected constructor(obj: T) :
    ValueHolder2<T>(obj)
