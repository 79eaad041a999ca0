package common

/** In-memory hand-off between screens: a caller puts a value under a key (e.g. a post's url), the screen takes it out. */
object TransientStore {
    @JvmField
    val values = HashMap<String, Any>()
}
