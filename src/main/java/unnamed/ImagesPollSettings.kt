package unnamed

/**
 * Settings of an images poll: [isAbsoluteVotes] shows vote counts instead of percentages.
 */
class ImagesPollSettings(val isAbsoluteVotes: Boolean = false)
