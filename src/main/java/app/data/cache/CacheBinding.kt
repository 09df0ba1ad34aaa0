/*
 * Wraps a CacheStore; BindingViewModel receives one through its constructor.
 */
package app.data.cache

import app.data.cache.store.CacheStore

class CacheBinding(val store: CacheStore)
