package unnamed

/**
 * Marks a screen class; no members are called through it.
 */
interface FeedbackScreen
