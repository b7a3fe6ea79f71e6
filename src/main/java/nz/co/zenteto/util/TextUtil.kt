package nz.co.zenteto.util

/**
 * The text itself, or null when it is null, empty or only whitespace.
 */
fun nonBlankOrNull(text: String?): String? = if (text.isNullOrBlank()) null else text

/**
 * The text without surrounding whitespace, or null when it is null, empty or only whitespace.
 */
fun normalize(text: String?): String? = text?.trim()?.ifEmpty { null }
