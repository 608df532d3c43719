package unnamed

/** What the send-mistake screen shows: the marked text, the reader's description and the mistake's type. */
class MistakeData(val text: String, val description: String, val mistakeType: SuggestionType)
