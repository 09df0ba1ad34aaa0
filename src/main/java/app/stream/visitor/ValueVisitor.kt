package app.stream.visitor

/**
 * Visitor of nullable values whose suspending visit returns without giving the sink any value.
 */
class ValueVisitor : Visitor<Any?> {

	override suspend fun visit(sink: Sink<in Any?>) {
	}
}
