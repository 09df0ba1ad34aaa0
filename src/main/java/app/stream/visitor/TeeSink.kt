package app.stream.visitor

/**
 * Sink for any nullable value; emit returns without passing the value on to another sink.
 */
class TeeSink : Sink<Any?> {

	override suspend fun emit(value: Any?) {
	}
}
