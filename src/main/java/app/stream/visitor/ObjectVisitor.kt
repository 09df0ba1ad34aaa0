package app.stream.visitor

/**
 * Visitor of nullable values; visit returns without sending any value to the sink.
 */
class ObjectVisitor : Visitor<Any?> {

	override suspend fun visit(sink: Sink<in Any?>) {
	}
}
