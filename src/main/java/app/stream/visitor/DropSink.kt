/*
 * Sink for any nullable value whose emit returns and leaves the received value unused.
 */
package app.stream.visitor

class DropSink : Sink<Any?> {

	override suspend fun emit(value: Any?) {
	}
}
