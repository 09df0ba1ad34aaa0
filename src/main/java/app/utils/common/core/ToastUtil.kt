/*
 * Every toast is posted to a main-looper Handler, even from the main thread, so show returns
 * before the toast appears.
 */
package app.utils.common.core

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.core.application.App

/**
 * Short toasts on the app context; callers on worker threads are moved to the main thread.
 */
object ToastUtil {
    private val handler = Handler(Looper.getMainLooper())

    fun show(message: String?) {
        handler.post { Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show() }
    }
}
