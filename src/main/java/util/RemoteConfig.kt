package util

/**
 * Remote config: the values shipped with the app. The config server can't be had; a JVM system property of
 * the same key (e.g. -Dsite_base_url=http://127.0.0.1:8090) stands for its answer.
 */
object RemoteConfig {
    private val defaults = mapOf("ttd_url_check_enable" to "true", "site_base_url" to "https://www.tiktok.com")

    fun getString(key: String): String = System.getProperty(key) ?: defaults[key] ?: ""

    fun getBoolean(key: String) = getString(key).toBoolean()
}
