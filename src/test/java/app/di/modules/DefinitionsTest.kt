/*
 * Checks through the global Koin container that the store and three view models resolve to graphs
 * sharing one CacheStore instance; the test never starts Koin itself, so it depends on the
 * application having done so.
 */
package app.di.modules

import app.data.cache.store.CacheStore
import com.app.ui.viewmodel.BindingViewModel
import com.app.ui.viewmodel.RepositoryViewModel
import com.app.ui.viewmodel.SourceViewModel
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DefinitionsTest {
    @Test fun appKoinGivesEachViewModelTheOneCacheStore() {
        val koin = GlobalContext.get()
        val store = koin.get<CacheStore>()
        assertSame(store, koin.get<RepositoryViewModel>().cacheRepository.store)
        assertSame(store, koin.get<SourceViewModel>().cacheSource.store)
        assertSame(store, koin.get<BindingViewModel>().cacheBinding.store)
    }
}
