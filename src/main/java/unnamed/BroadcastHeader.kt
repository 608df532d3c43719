/*
 * Holds a started flag and a newPostsFirst flag that is set only from the constructor.
 */
package unnamed

class BroadcastHeader(private val isStarted: Boolean, newPostsFirst: Boolean) : Detail {

    var newPostsFirst: Boolean = false
        private set

    fun isStarted(): Boolean {
        return isStarted
    }

    init {
        this.newPostsFirst = newPostsFirst
    }

    /**
     * Equality and hashCode use only isStarted, so two headers that differ in newPostsFirst
     * compare equal, and the exact-class check rejects subclasses and null.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (BroadcastHeader::class.java != o?.javaClass)
            return false
        val header = o as BroadcastHeader?
        return isStarted == header!!.isStarted
    }

    override fun hashCode(): Int {
        return isStarted.hashCode()
    }
}
