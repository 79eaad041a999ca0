package parser

/** One result of the server-side link parser (see ServerParserStateBean). */
class ParsedInfo
