package base

import android.graphics.Color
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat

/** Base of the app's screens. */
open class BaseActivity : AppCompatActivity() {

    /** A light status bar with dark icons over the screen's own top. */
    protected fun initStatusBar() {
        window.statusBarColor = Color.WHITE
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
    }
}
