package app.stream.visitor

/**
 * Visitor typed to Long; because visit takes Sink<in Long>, a Sink<Any?> is accepted as well, and
 * visit returns without emitting.
 */
class LongVisitor : Visitor<Long> {

	override suspend fun visit(sink: Sink<in Long>) {
	}
}
