/*
 * Shared helpers for converting dp to pixels, wiring click listeners, checking and requesting
 * runtime permissions, resolving colors and theme attributes, measuring storage of the data
 * directory, validating phone numbers and showing a delete-confirmation dialog. The permission
 * checks read through the App instance, so it must exist before they run. A request goes from a
 * check, to an explanation dialog, to the system request, and on denial to a prompt that opens the
 * settings screen.
 */
package app.util.common

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.TypedValue
import android.view.View

import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import app.ui.dialog.ActionDialog
import app.ui.dialog.DeleteFilesDialog
import app.ui.dialog.PermissionDialog

import app.permission.common.PermissionRequester
import app.app.common.common.goToAppSettings

import com.core.application.App

import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Uses the system display metrics rather than a context's, and toInt truncates: 3 dp at density
 * 2.75 gives 8.25, which becomes 8.
 */
fun Number.dpToPx(): Int {
    val px = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this.toFloat(),
        Resources.getSystem().displayMetrics
    )
    return px.toInt()
}

fun <T : View> T.click(block: (T) -> Unit) {
    // The listener's argument is the view it was set on, so the cast back to T holds.
    setOnClickListener {
        @Suppress("UNCHECKED_CAST")
        block(it as T)
    }
}

val storagePermissions = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)

// Runtime permissions only exist from Android 6.0 on; below that they are granted at install time
fun isPermissionGranted(permission: String): Boolean {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(
        App.getInstance(), permission
    ) == PackageManager.PERMISSION_GRANTED
}

/**
 * When no permissions are passed, all returns true.
 */
fun hasAllPermissions(vararg permissions: String): Boolean {
    return permissions.all { isPermissionGranted(it) }
}

fun Context.getColorCompat(@ColorRes id: Int): Int {
    return ContextCompat.getColor(this, id)
}

fun View.getColorCompat(@ColorRes id: Int): Int {
    return this.context.getColorCompat(id)
}

/**
 * resolveAttribute fills this TypedValue and follows references, and the id is then read from the
 * field it set.
 */
fun TypedValue.getThemeAttrId(@AttrRes id: Int, theme: Resources.Theme): Int {
    theme.resolveAttribute(id, this, true)
    return resourceId
}


fun getTotalStorage(): Long {
    val path = Environment.getDataDirectory()
    val stat = StatFs(path.path)
    // Both values are widened to Long before multiplying so large volumes do not overflow Int:
    // 1,000,000 blocks of 4096 bytes gives 4,096,000,000.
    val blockSize = stat.blockSize.toLong()
    val totalBlocks = stat.blockCount.toLong()
    return totalBlocks * blockSize
}

fun getAvailableStorage(): Long {
    val path = Environment.getDataDirectory()
    val stat = StatFs(path.path)
    val blockSize = stat.blockSize.toLong()
    // Counts only the blocks available to the app, which can be fewer than the free blocks.
    val availableBlocks = stat.availableBlocks.toLong()
    return availableBlocks * blockSize
}

/**
 * Unlike hasAllPermissions, either storage permission alone is enough to return true, and
 * Context.checkSelfPermission exists only from Android 6.0 on.
 */
fun hasStoragePermission(context: Context): Boolean {
    return context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            || context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
}

/**
 * The receiver hosts the dialogs and the system request, while activity is used only to open the
 * settings screen, and a null onGranted means nothing runs on success.
 */
fun FragmentActivity.requestPermissions(
    activity: Activity,
    permissions: Array<String>,
    onGranted: (() -> Unit)?
) {
    if (hasAllPermissions(*permissions)) {
        onGranted?.invoke()
    } else {
        ActionDialog(this).apply {
            setListener(object : ActionDialog.Listener {
                @SuppressLint("CheckResult")
                override fun onCancel() {
                    // Cancelling the explanation dialog is what starts the system request, and
                    // its one combined result runs this block.
                    PermissionRequester(this@requestPermissions).requestEachCombined(*permissions).subscribe {
                        if (it.granted) {
                            onGranted?.invoke()
                        } else {
                            // Denied: offer to open the settings screen
                            PermissionDialog(this@requestPermissions, 0).apply {
                                setOnConfirmListener(object : PermissionDialog.Listener {
                                    override fun onConfirm() {
                                        activity.goToAppSettings()
                                    }
                                })
                            }.show()
                        }
                    }
                }
            })
        }.show()
    }
}

fun isValidPhone(mobiles: String?): Boolean {
    return try {
        val p: Pattern =
            Pattern.compile("^1[3-9]\\d{9}$")
        // A null input makes matcher throw, and the catch turns that into false, while
        // "13812345678" matches because it has 11 digits and starts with 1 then 3.
        val m: Matcher = p.matcher(mobiles)
        m.matches()
    } catch (e: Exception) {
        false
    }
}

/**
 * Shows a DeleteFilesDialog built with count and calls onConfirm when that dialog is confirmed,
 * and a null onConfirm does nothing.
 */
fun Activity.showPermissionDialog(count: Int, onConfirm: (() -> Unit)?) {
    DeleteFilesDialog(this, count).apply {
        setOnConfirmListener(object : DeleteFilesDialog.Listener {
            override fun onConfirm() {
                onConfirm?.invoke()
            }
        })
    }.show()
}
