package privacy

/** Where the app's terms of use and privacy policy are published. */
class PrivacyConfig(val termsUrl: String, val policyUrl: String)
