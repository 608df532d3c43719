package unnamed

/**
 * How a test answer is shown: all open to choose ([SHOWED]), the chosen one ([ANSWERED]) or another one after a choice
 * ([UNANSWERED]).
 */
enum class AnswerStatus { SHOWED, ANSWERED, UNANSWERED }

typealias AnswerState = AnswerStatus
