/*
 * Sink for any nullable value; emit returns without recording or counting what it receives.
 */
package app.stream.visitor

class CountSink : Sink<Any?> {

	override suspend fun emit(value: Any?) {
	}
}
