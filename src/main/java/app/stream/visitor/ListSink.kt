package app.stream.visitor

/**
 * Sink for any nullable value whose emit returns without adding the value to any collection.
 */
class ListSink : Sink<Any?> {

	override suspend fun emit(value: Any?) {
	}
}
