package ed

/** A share task of a media option. */
class ShareTask
