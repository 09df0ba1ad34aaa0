/*
 * Visitor of nullable values; visit completes without sending any value to the sink it receives.
 */
package app.stream.visitor

class ChainVisitor : Visitor<Any?> {

	override suspend fun visit(sink: Sink<in Any?>) {
	}
}
