package app.stream.visitor

/**
 * Sink for any nullable value whose emit returns without printing or forwarding the value.
 */
class PrintSink : Sink<Any?> {

	override suspend fun emit(value: Any?) {
	}
}
