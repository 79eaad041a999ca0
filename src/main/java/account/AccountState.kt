package account

import androidx.lifecycle.MutableLiveData

/** Sign-in state; sign-in is an outside service not rebuilt here, so the user stays logged out. */
object AccountState {
    val loginState = MutableLiveData(false)
}
