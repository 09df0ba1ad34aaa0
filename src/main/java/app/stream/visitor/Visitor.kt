/*
 * Contract that the visitor classes in this package implement: visit receives a sink typed with an
 * in-projection, so a visitor of a narrower type, such as LongVisitor, can feed a Sink<Any?>.
 */
package app.stream.visitor

interface Visitor<T> {
	/**
	 * Being suspend, visit can only be called from a coroutine or another suspend function, so
	 * implementations may suspend while feeding the sink.
	 */
	suspend fun visit(sink: Sink<in T>)
	
}
