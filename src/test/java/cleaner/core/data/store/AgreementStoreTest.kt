/*
 * Checks that theme reads back the int that AgreementStore holds under the "theme" key, so both
 * sides must keep using that same key.
 */
package cleaner.core.data.store

import app.util.common.theme
import com.tj.clear.zzwjglds.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AgreementStoreTest {
    // A value put by one screen's name of the store is what ThemeStore.kt, over MMKV, reads
    @Test fun valuePutInTheStoreIsReadByTheThemeStore() {
        AgreementStore.put("theme", R.style.DialogCard)
        assertEquals(R.style.DialogCard, theme)
    }
}
