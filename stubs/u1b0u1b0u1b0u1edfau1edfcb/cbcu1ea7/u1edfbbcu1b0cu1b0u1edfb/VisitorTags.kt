// Stand-in: the tag types that app/stream/visitor names fully qualified. Their real counterparts can't
// be told from their use, so they stand here as empty marker interfaces.
package u1b0u1b0u1b0u1edfau1edfcb.cbcu1ea7.u1edfbbcu1b0cu1b0u1edfb

interface u1edfu1edfu1ea7au1ea7<out T>

interface cbcu1ea7<out T>

interface acu1ea7u1edfu1b0u1edfu1edf<out T>
