package parseerror

/** Why a link could not be parsed (sent to ParseFailedActivity as JSON). */
data class ParseErrorInfo(
    val url: String,
    val message: String,
    val parseSource: String?,
    val spiderSource: String?,
    val cookie: String?,
    val code: Int
)
