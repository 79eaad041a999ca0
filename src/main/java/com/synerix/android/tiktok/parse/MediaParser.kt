/*
 * Turns a shared link into a task card by running JavaScript spider scripts in a QuickJS engine.
 * parse marks the view model busy, then tries each chosen spider in order on an IO coroutine. The
 * first card returned is set on taskCard and ends the loop; if every spider fails, the last error
 * is posted to parseFailureLiveData. runSpider holds a mutex around one shared engine, gives the
 * script fetch, done and link, and converts the script's JSON answer into HomeTaskCardInfo.
 */
package com.synerix.android.tiktok.parse

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.synerix.android.downloader.socialappsupport.AppType
import com.synerix.android.tiktok.App
import com.synerix.android.tiktok.bean.HomeMediaItemInfo
import com.synerix.android.tiktok.bean.HomeTaskCardInfo
import com.synerix.android.tiktok.ui.activity.DalvaLinActivity
import com.synerix.android.ump.jsrunner.js.JsCode
import com.synerix.android.ump.jsrunner.js.JsEngine
import com.synerix.android.ump.jsrunner.js.QuickJsEngine
import com.synerix.android.ump.jsspider.ParserChainConfig
import com.synerix.android.ump.jsspider.SpiderConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import logging.AppLog
import okhttp3.OkHttpClient
import okhttp3.Request
import parseerror.ParseErrorInfo
import viewmodel.DownloadViewModel
import java.lang.ref.WeakReference

/** One parse attempt's outcome. */
class ParseResult(val code: Int?, val message: String?)

/** Parses a shared link into a task card by the client spider chain (spider scripts run by the JS engine). */
object MediaParser {
    /**
     * parse only logs autoDownload.
     */
    class AutoDownloadParams(val url: String, val autoDownload: Boolean)

    /**
     * These classes mirror the JSON from done. Gson fills them, so any field may be null despite
     * its declared type.
     */
    private class SpiderMedia(val type: String, val url: String?, val images: List<String>?)
    private class SpiderPost(
        val url: String?, val title: String?, val thumbnail: String?, val userId: String?, val userName: String?,
        val medias: List<SpiderMedia>?
    )

    /**
     * Cleared at the start of each parse, and posted only when every spider fails.
     */
    val parseFailureLiveData = MutableLiveData<ParseErrorInfo?>()
    val http = OkHttpClient()
    private val engineLock = Mutex()
    /**
     * Created on first use under engineLock and then reused. runs numbers each evaluated module.
     */
    private var engine: QuickJsEngine? = null
    private var runs = 0

    /** The chain shipped with the app: the client spider of the assets, 30 s a run. */
    val chainConfig by lazy {
        // Reading this before App.onCreate has run throws on App.instance!!.
        val spider = SpiderConfig.loadFromAssets(App.instance!!, "spider/client_spider.js", "client").apply { timeout = 30 }
        ParserChainConfig(mapOf("all" to 1), listOf(spider))
    }

    /** The page text of [url], or null when it can't be had. */
    fun fetch(url: String): String? = runCatching {
        // A blocking call. A reply that is not successful gives null, and runCatching also turns
        // network errors into null.
        http.newCall(Request.Builder().url(url).build()).execute().use { if (it.isSuccessful) it.body!!.string() else null }
    }.getOrNull()

    fun parse(url: String, vm: DownloadViewModel?, params: AutoDownloadParams, source: String, from: String) {
        // Without a view model, nothing is parsed and no failure is reported.
        vm ?: return
        AppLog.tag("MediaParser")
        AppLog.d { "parse $url source=$source from=$from auto=${params.autoDownload}" }
        parseFailureLiveData.value = null
        vm.isParsing.value = true
        vm.parseJob = vm.viewModelScope.launch(Dispatchers.IO) {
            // With no spider left, the loop is skipped and the "no spider" result is reported.
            val spiders = chainConfig.candidates.filter { it.isValid && it.isSupport("all") }.take(chainConfig.getChooseNum("all"))
            var last = ParseResult(-1, "no spider")
            for (spider in spiders) {
                // Any exception, including a TimeoutCancellationException from withTimeout, is
                // logged and the next spider is tried.
                val card = try {
                    runSpider(spider, url)
                } catch (e: Exception) {
                    last = ParseResult(-1, e.message)
                    DalvaLinActivity.logParseInfo(last, spider.name)
                    null
                }
                if (card != null) {
                    vm.taskCard.value = card
                    vm.isParsing.value = false
                    return@launch
                }
            }
            vm.isParsing.value = false
            // Every chosen spider has failed by this point, so the last error belongs to the last
            // spider in the list.
            parseFailureLiveData.postValue(ParseErrorInfo(url, last.message ?: "", "client", spiders.lastOrNull()?.name, null, last.code ?: -1))
        }
    }

    /** Runs the spider's `parse(link)` with a `fetch(url)` of the app's; its JSON answer becomes the card. */
    private suspend fun runSpider(spider: SpiderConfig, url: String): HomeTaskCardInfo {
        // Set by the script's done call. It stays null if the script never calls done.
        var answer: Pair<Boolean, String>? = null
        // One engine, started once, runs the spiders one at a time; a spider's time counts from its run.
        engineLock.withLock {
            val engine = engine ?: QuickJsEngine(WeakReference(App.instance)).also { it.init(); engine = it }
            // The properties are set again on each run, so the current link and this call's answer
            // slot replace the previous ones.
            engine.setProperty("fetch", callback { fetch(it[0].toString()) })
            engine.setProperty("done", callback { answer = (it[0] == true) to it[1].toString() })
            engine.setProperty("link", url)
            engine.registerJsModule(spider.name, JsCode(spider.name, code = spider.js))
            withTimeout(spider.timeoutInMs) {
                engine.evaluateModule(
                    "import { parse } from '${spider.name}'; // run ${++runs}\n" +
                        "try { done(true, JSON.stringify(parse(link))); } catch (e) { done(false, String(e && e.message || e)); }"
                )
            }
        }
        val (ok, text) = answer ?: error("spider ${spider.name} gave no answer")
        // A false flag becomes an IllegalStateException carrying the script's message, which parse
        // records.
        check(ok) { text }
        val post = Gson().fromJson(text, SpiderPost::class.java)
        val link = post.url ?: url
        val medias = post.medias.orEmpty().mapTo(ArrayList()) {
            // A media item with no url uses its first image. For example, images [a, b] give the
            // url a.
            HomeMediaItemInfo(link, it.type, it.url ?: it.images?.firstOrNull(), spiderSource = spider.name, images = it.images)
        }
        check(medias.isNotEmpty()) { "no media in $url" }
        return HomeTaskCardInfo.create(
            link, post.thumbnail, post.title, post.userId, userName = post.userName, mediaList = medias,
            spiderSource = spider.name, appType = AppType.TIKTOK
        )
    }

    /**
     * Adapts a Kotlin lambda to the engine's callback. The arguments arrive as an array.
     */
    private fun callback(body: (Array<out Any?>) -> Any?) = object : JsEngine.JsCallback {
        override fun onCallback(vararg args: Any?) = body(args)
    }
}
