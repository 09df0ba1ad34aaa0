/*
 * Visitor of nullable values whose visit returns without emitting to the given sink.
 */
package app.stream.visitor

class CollectVisitor : Visitor<Any?> {

	override suspend fun visit(sink: Sink<in Any?>) {
	}
}
