package zb

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** A page with a page ad: while started, it collects [f0] (the page ad's config and state), built anew on each start. */
abstract class a_2 : ComponentActivity() {

    abstract fun f0(): StateFlow<*>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                f0().collect { ah.a_2.a.apply { j("PageAd") }.a { "${javaClass.simpleName}: $it" } }
            }
        }
    }
}
