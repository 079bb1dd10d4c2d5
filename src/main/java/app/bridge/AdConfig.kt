package app.bridge

// Ad flags read from the stored profile.
data class AdConfig(
    val enabled: Boolean,
    val unlimited: Boolean,
    val test: Boolean,
    val adult: Boolean?,
    val country: String?,
) {
    // The same flags under the names NativeBridge reads; ads start only without the unlimited feature.
    val onboardingDone get() = enabled
    val consentGiven get() = !unlimited
}
