/*
 * Wraps a CacheStore; RepositoryViewModel receives one through its constructor.
 */
package app.data.cache

import app.data.cache.store.CacheStore

class CacheRepository(val store: CacheStore)
