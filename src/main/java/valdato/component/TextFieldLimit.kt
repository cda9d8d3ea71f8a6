package valdato.component

/**
 * Maximum length of the text typed into a [ValdaToTextField].
 */
sealed interface TextFieldLimit {
    data object None : TextFieldLimit

    data class Max(val length: Int) : TextFieldLimit

    companion object {
        @Suppress("FunctionName")
        fun MaxLength(length: Int): TextFieldLimit = Max(length)
    }
}
