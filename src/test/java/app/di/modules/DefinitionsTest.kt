package app.di.modules

import app.data.cache.store.CacheStore
import com.app.ui.viewmodel.BindingViewModel
import com.app.ui.viewmodel.RepositoryViewModel
import com.app.ui.viewmodel.SourceViewModel
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

class DefinitionsTest {
    @After fun stop() = stopKoin()

    @Test fun viewModelsShareOneCacheStore() {
        val koin = startKoin { modules(getDefinitions()) }.koin
        val store = koin.get<CacheStore>()
        assertSame(store, koin.get<RepositoryViewModel>().cacheRepository.store)
        assertSame(store, koin.get<SourceViewModel>().cacheSource.store)
        assertSame(store, koin.get<BindingViewModel>().cacheBinding.store)
    }
}
