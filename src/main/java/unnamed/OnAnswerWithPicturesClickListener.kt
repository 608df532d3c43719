package unnamed

/**
 * A picture poll's answer: the answer's id and the text to show as its result.
 */
interface OnAnswerWithPicturesClickListener {
    fun onAnswerWithPicturesClicked(commentId: Long, textResult: String)
}
