/*
 * Resolves view models through the owner's ViewModelStore, so every caller passing the same owner
 * and class gets one shared object, while another owner gets its own.
 */
package support.arch.lifecycle.ext.owner.helper

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.reflect.KClass

object ViewModelHelper {
    /**
     * The [owner]'s view model of class [clazz], made once by its no-argument constructor and kept for
     * the owner's lifetime. Qualifier and parameters are not used: the app's view models take none.
     */
    fun <T : ViewModel> getViewModel(owner: ViewModelStoreOwner, clazz: KClass<T>, qualifier: Any?, parameters: Any?): T =
        ViewModelProvider(owner).get(clazz.java)
}
