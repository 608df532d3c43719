/*
 * Wraps java.util.regex results: matchEntire yields a result only if the matcher's matches()
 * succeeds and null otherwise, and groupRange returns a group's span as a range.
 */
package unnamed

import java.util.regex.MatchResult
import java.util.regex.Matcher

public fun Matcher.matchEntire(input: CharSequence): MatchResultCompat? {
    return input.matchEntireInternal(this)
}

public fun MatchResult.groupRange(groupIndex: Int): IntRange {
    return groupRangeInternal(groupIndex)
}

private fun CharSequence.matchEntireInternal(regex: Matcher): MatchResultCompat? = if (regex.matches()) MatchResultImpl(regex, this) else null

private fun MatchResult.groupRangeInternal(groupIndex: Int): IntRange {
    // until excludes the end, so a group with start 2 and end 5 gives 2..4.
    return start(groupIndex) until end(groupIndex)
}
