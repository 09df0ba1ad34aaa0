/*
 * Visitor over any nullable value that holds a tag and an array of child visitors; its suspending
 * visit returns without emitting anything to the sink.
 */
package app.stream.visitor

class ArrayNodeVisitor : Visitor<Any?> {
	/**
	 * Both lateinit fields must be assigned before they are read, or Kotlin throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var tag: u1b0u1b0u1b0u1edfau1edfcb.cbcu1ea7.u1edfbbcu1b0cu1b0u1edfb.acu1ea7u1edfu1b0u1edfu1edf<out Any?>
	lateinit var children: Array<Visitor<Any?>>
	
	override suspend fun visit(sink: Sink<in Any?>) {
	}
}
