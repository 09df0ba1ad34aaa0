package app.data.cache.store

/**
 * The one store that the cache repository, source and binding share (see app/di/modules).
 */
class CacheStore
