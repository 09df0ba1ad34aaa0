package app.stream.visitor

/**
 * Visitor over nullable values that holds a tag and child visitors; its suspending visit returns
 * without emitting to the sink.
 */
class NodeVisitor : Visitor<Any?> {
	/**
	 * Must be assigned before any read, as must children, or the read throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var tag: u1b0u1b0u1b0u1edfau1edfcb.cbcu1ea7.u1edfbbcu1b0cu1b0u1edfb.u1edfu1edfu1ea7au1ea7<out Any?>
	lateinit var children: Array<Visitor<Any?>>
	
	override suspend fun visit(sink: Sink<in Any?>) {
	}
}
