/*
 * Builds Koin dependency definitions: one shared CacheStore singleton is injected into three
 * singleton wrappers, and view model factories receive those wrappers; getDefinitions returns both
 * modules together.
 */
package app.di.modules

import com.app.ui.viewmodel.SourceViewModel
import com.app.ui.viewmodel.BindingViewModel
import com.app.ui.viewmodel.RepositoryViewModel
import app.data.cache.store.CacheStore
import app.data.cache.CacheRepository
import app.data.cache.CacheSource
import app.data.cache.CacheBinding
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The get calls here resolve singles declared in storeDefinition, so both modules must be loaded
 * together.
 */
val cacheDefinition = module {
    viewModel { RepositoryViewModel(get<CacheRepository>()) }
    viewModel { SourceViewModel(get<CacheSource>()) }
    viewModel { BindingViewModel(get<CacheBinding>()) }
}

val storeDefinition = module {
    // One CacheStore instance is shared by all three wrappers below.
    single {
        CacheStore()
    }
    single {
        CacheRepository(get<CacheStore>())
    }
    single {
        CacheSource(get<CacheStore>())
    }
    single {
        CacheBinding(get<CacheStore>())
    }
}

private val definitions = listOf(
    cacheDefinition,
    storeDefinition
)

fun getDefinitions() = definitions
