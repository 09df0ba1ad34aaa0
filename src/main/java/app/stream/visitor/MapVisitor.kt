package app.stream.visitor

/**
 * Visitor of nullable values whose visit completes without passing anything to the sink.
 */
class MapVisitor : Visitor<Any?> {

	override suspend fun visit(sink: Sink<in Any?>) {
	}
}
