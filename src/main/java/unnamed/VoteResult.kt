package unnamed

/**
 * A comment's votes after a vote.
 */
class VoteResult(val votesPlus: Int, val votesMinus: Int)
