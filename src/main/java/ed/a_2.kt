package ed

/** A share task of a media option. */
class a_2
