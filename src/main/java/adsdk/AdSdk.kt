package adsdk

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

/** The ad SDK side of the layer: actions that wait for a full-screen ad to close. */
object AdSdk {
    val pendingActionHandler = PendingActionHandler()

    class PendingActionHandler {
        private val closed = MutableSharedFlow<Any?>(extraBufferCapacity = 1)

        /** Hands each closed ad's unit id to [block] until it returns true (its action ran). */
        suspend fun handle(block: (Any?) -> Boolean) {
            closed.first { block(it) }
        }

        fun onAdClosed(unitId: String) {
            closed.tryEmit(unitId)
        }
    }
}
