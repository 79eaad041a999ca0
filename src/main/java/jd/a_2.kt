package jd

import android.content.Context

/** Records which downloaded tasks the user has opened. */
class a_2(val context: Context)
