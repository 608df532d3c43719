/*
 * Holds a map from string keys to compiled regular-expression patterns.
 */
package unnamed

import java.util.regex.Pattern

class RegexHolder(val regexMap:Map<String, Pattern>) {

}
