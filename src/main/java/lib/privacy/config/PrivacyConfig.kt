/*
 * Reads and writes the consent flag under a single key in AgreementStore, so every screen that
 * asks sees the same value.
 */
package lib.privacy.config

import cleaner.core.data.store.AgreementStore

/**
 * The one stored consent flag: the splash asks for consent while it is false, and settings clear it
 * on revoke or unregister.
 */
object PrivacyConfig {
    private const val KEY_AGREED = "privacy_agreed"

    fun isAgreed() = AgreementStore.getBoolean(KEY_AGREED)

    fun setAgreed(agreed: Boolean) {
        AgreementStore.put(KEY_AGREED, agreed)
    }
}
