/*
 * Wraps a CacheStore; CacheSourceViewModel's counterpart, SourceViewModel, takes it.
 */
package app.data.cache

import app.data.cache.store.CacheStore

class CacheSource(val store: CacheStore)
