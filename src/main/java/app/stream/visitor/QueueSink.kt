package app.stream.visitor

/**
 * Sink for any nullable value whose emit returns without enqueuing the value.
 */
class QueueSink : Sink<Any?> {

	override suspend fun emit(value: Any?) {
	}
}
