package app.stream.visitor

/**
 * Visitor of nullable values whose visit returns without emitting anything.
 */
class SetVisitor : Visitor<Any?> {

	override suspend fun visit(sink: Sink<in Any?>) {
	}
}
