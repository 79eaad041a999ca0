package privacysetup

import privacy.PrivacyConfig

/** The privacy setup of the app. */
object PrivacyHolder {
    @JvmField
    var config: PrivacyConfig? = PrivacyConfig("https://docs.example/terms.html", "https://docs.example/privacy.html")
}
