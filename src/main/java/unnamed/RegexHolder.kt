package unnamed

/**
 * Maps string keys to regex patterns; holds no logic of its own.
 */
class RegexHolder(val regexMap:Map<String, RegexPattern>) {

}
