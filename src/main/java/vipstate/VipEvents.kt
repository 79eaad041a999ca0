package vipstate

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** Events of the VIP pages. */
object VipEvents {
    /** Fired by the VIP page's Close: the open VIP page finishes. */
    val finishEvent = EventLiveData()
}

/** The VIP page being shown and where it was opened from. */
class VipPageSession(val pageFrom: String)

/** A LiveData of events: observers present when [fire] is called get it, later observers see no past event. */
class EventLiveData : MutableLiveData<Unit>() {
    private var firing = false

    override fun observe(owner: LifecycleOwner, observer: Observer<in Unit>) =
        super.observe(owner) { if (firing) observer.onChanged(it) }

    fun fire() {
        firing = true
        value = Unit
        firing = false
    }
}
