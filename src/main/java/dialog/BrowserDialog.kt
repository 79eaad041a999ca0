package dialog

/** A dialog of the browser screen (none is shown yet). */
class BrowserDialog
