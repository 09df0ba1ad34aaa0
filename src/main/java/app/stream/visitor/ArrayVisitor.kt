/*
 * Visitor over any nullable value whose suspending visit returns without passing anything to the
 * sink.
 */
package app.stream.visitor

class ArrayVisitor : Visitor<Any?> {

	override suspend fun visit(sink: Sink<in Any?>) {
	}
}
