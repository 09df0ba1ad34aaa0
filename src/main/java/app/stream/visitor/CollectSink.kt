/*
 * Sink for any nullable value whose emit returns without keeping or forwarding the value it gets.
 */
package app.stream.visitor

class CollectSink : Sink<Any?> {

	override suspend fun emit(value: Any?) {
	}
}
