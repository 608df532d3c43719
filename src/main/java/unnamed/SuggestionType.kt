/*
 * The two suggestion kinds, each carrying a lowercase string value.
 */
package unnamed

enum class SuggestionType(val value: String) {
	TYPO("typo"),

	FACT("fact"),
}
