/*
 * Declares one suspending emit, so values can be handed over only from coroutines.
 */
package app.stream.visitor

interface Sink<T> {
	suspend fun emit(value: T)
}
