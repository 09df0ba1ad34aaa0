/*
 * Adds a fresh RequestFragment to the activity and returns that fragment's subject. When the
 * system answers, the fragment emits one Permission whose name is all requested permissions joined
 * with commas, completes the subject and removes itself, so each call gets exactly one result.
 */
package app.permission.common

import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Runs the system permission request from a headless fragment of the activity and emits its
 * result.
 */
class PermissionRequester(private val activity: FragmentActivity) {

    class Permission(val name: String, val granted: Boolean)

    /**
     * One emission for the whole request: granted only when every permission is.
     */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> {
        val fragment = RequestFragment()
        /**
         * commitNow attaches the fragment synchronously, so it can issue the permission request on
         * the next line.
         */
        activity.supportFragmentManager.beginTransaction().add(fragment, null).commitNow()
        fragment.requestPermissions(arrayOf(*permissions), 42)
        /**
         * A PublishSubject replays nothing, so the caller must subscribe before the system
         * answers.
         */
        return fragment.result
    }

    class RequestFragment : Fragment() {
        val result: PublishSubject<Permission> = PublishSubject.create()

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            // An empty result array, which the system gives for an interrupted request, counts as
            // denied.
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            result.onNext(Permission(permissions.joinToString(), granted))
            result.onComplete()
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
