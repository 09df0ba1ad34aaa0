/*
 * Sink for any nullable value; emit returns without writing the value anywhere.
 */
package app.stream.visitor

class FileSink : Sink<Any?> {

	override suspend fun emit(value: Any?) {
	}
}
