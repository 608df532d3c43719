package unnamed

/**
 * The stored stories in their order.
 */
class DateSection(val items: List<NewsStat> = emptyList()) : DigestSection
