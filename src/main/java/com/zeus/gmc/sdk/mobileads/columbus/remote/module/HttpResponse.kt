package com.zeus.gmc.sdk.mobileads.columbus.remote.module

import java.io.InputStream

/** A 200 reply: its status, the length of the received body and the body (unzipped when sent gzipped). */
class HttpResponse(val code: Int, val contentLength: Long, val stream: InputStream)
