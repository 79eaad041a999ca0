/*
 * Pairs an integer result code with a Data payload holding the uid.
 */
package com.synerix.android.atlasvaccount.model

import androidx.annotation.Keep

@Keep
data class LoginResultModel(
    val code: Int,
    val data: Data
)
