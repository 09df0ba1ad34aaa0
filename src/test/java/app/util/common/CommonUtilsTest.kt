/*
 * Drives the dialog helpers on a live PlaceholderActivity under Robolectric by clicking views in
 * the most recent dialog. One test checks the delete confirmation's text and that only its confirm
 * button runs the callback. The others walk the storage-permission flow through the explanation
 * dialog, the system request and a scripted answer, ending in the callback or in an offer to open
 * the app's settings.
 */
package app.util.common

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import com.alnovik.cleaner.PlaceholderActivity
import com.tj.clear.zzwjglds.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CommonUtilsTest {
    /**
     * Built afresh for each test, since JUnit creates a new instance of the class per test method.
     */
    private val activity = Robolectric.buildActivity(PlaceholderActivity::class.java).setup().get()

    private fun click(id: Int) {
        // Always acts on the dialog shown last, so each click must follow the show call it
        // targets.
        ShadowDialog.getLatestDialog().findViewById<TextView>(id).performClick()
    }

    @Test fun deleteCountDialogCallsBackOnlyOnConfirm() {
        var confirmed = 0
        activity.showPermissionDialog(3) { confirmed++ }
        assertEquals("您勾选了3个文件，是否确认删除？", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_content).text)
        click(R.id.tv_cancel)
        assertEquals(0, confirmed)
        activity.showPermissionDialog(3) { confirmed++ }
        click(R.id.tv_sure)
        assertEquals(1, confirmed)
    }

    // Explains, runs the system request for both storage permissions and answers it
    private fun requestAndAnswer(write: Int, read: Int): Int {
        var granted = 0
        activity.requestPermissions(activity, storagePermissions) { granted++ }
        // Clicking bt_cancle on the explanation dialog is what leads on to the system request read
        // next.
        click(R.id.bt_cancle)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(write, read))
        // Idling the main looper lets any main-thread work queued by the result handling run
        // before granted is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return granted
    }

    @Test fun permissionFlowCallsBackOnceWhenBothAreGranted() {
        assertEquals(1, requestAndAnswer(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
    }

    // One of the two denied counts as denied
    @Test fun permissionFlowOffersTheSettingsWhenDenied() {
        assertEquals(0, requestAndAnswer(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        click(R.id.tv_sure)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals("package:" + activity.packageName, intent.dataString)
    }
}
