package com.synerix.android.start

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.google.gson.Gson
import com.synerix.android.downloads.db.MediaInfoDatabase
import com.synerix.android.testing.ScreenReader
import common.TransientStore
import media.GalleryInfo
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * The README's start command: starts one screen under Robolectric, presses views, prints what it
 * shows and writes a PNG of it. System properties:
 *  screen  activity class name (required)
 *  extras  intent extras, "key=value,key2=value2" (values stay strings; "int:", "long:", "bool:" prefixes convert,
 *          "@path" reads the value from a file)
 *  press   view id names or shown texts (a dialog's buttons too) to press in order, comma-separated; "label=text" types text
 *          into the Compose text field showing label; a screen that finishes is then paused, stopped and destroyed
 *  shot    PNG file to write (default target/screen.png)
 *  sql     a file of SQL statements (";"-separated) run on the app's database before the screen starts
 *  gallery a JSON file of a media.GalleryInfo, put in common.TransientStore under the extra source_url
 *  wait    milliseconds to let background work (network, JS) run after the start and each press
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreen {

    @Test
    fun start() {
        val screen = System.getProperty("screen") ?: error("give -Dscreen=<activity class>")
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, Class.forName(screen))
        System.getProperty("extras")?.split(',')?.filter { it.contains('=') }?.forEach { pair ->
            val (key, value) = pair.split('=', limit = 2)
            when {
                value.startsWith("int:") -> intent.putExtra(key, value.removePrefix("int:").toInt())
                value.startsWith("long:") -> intent.putExtra(key, value.removePrefix("long:").toLong())
                value.startsWith("bool:") -> intent.putExtra(key, value.removePrefix("bool:").toBoolean())
                value.startsWith("@") -> intent.putExtra(key, File(value.removePrefix("@")).readText())
                else -> intent.putExtra(key, value)
            }
        }
        System.getProperty("sql")?.let { file ->
            val db = MediaInfoDatabase.holder.get(app).openHelper.writableDatabase
            File(file).readText().split(';').map { it.trim() }.filter { it.isNotEmpty() }.forEach { db.execSQL(it) }
        }
        System.getProperty("gallery")?.let { file ->
            TransientStore.values[intent.getStringExtra("source_url") ?: ""] = Gson().fromJson(File(file).readText(), GalleryInfo::class.java)
        }
        ShadowChoreographer.setPaused(true)
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(screen) as Class<Activity>, intent).setup()
        val activity = controller.get()
        settle()
        deliverPageTitles(activity)
        System.getProperty("press")?.split(',')?.filter { it.isNotBlank() }?.forEach { name ->
            val root = activity.window.decorView
            val id = activity.resources.getIdentifier(name, "id", activity.packageName)
            val view = if (id != 0) root.findViewById<View>(id) else null
            val pressed = view?.performClick() ?: if ('=' in name) ScreenReader.typeComposeText(root, name.substringBefore('='), name.substringAfter('='))
                else ScreenReader.clickComposeText(root, name) || pressText(activity, name)
            println("PRESS $name -> ${if (pressed) "pressed" else "not found"}")
            settle()
        }
        println("SCREEN $screen")
        ScreenReader.texts(activity.window.decorView).forEach { println("TEXT $it") }
        ScreenReader.views(activity.window.decorView).filterIsInstance<WebView>()
            .forEach { println("WEB ${shadowOf(it).lastLoadedUrl}") }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.let { w -> ScreenReader.texts(w.decorView).forEach { println("DIALOG $it") } }
        ShadowToast.getTextOfLatestToast()?.let { println("TOAST $it") }
        val started = shadowOf(activity).nextStartedActivity
        if (started != null) println("STARTED ${started.component?.className ?: started.action} ${started.data ?: ""}")
        if (activity.isFinishing) println("FINISHED")
        val shot = ScreenReader.shot(activity, File(System.getProperty("shot") ?: "target/screen.png"))
        println("PNG ${shot.absolutePath}")
        if (activity.isFinishing) controller.pause().stop().destroy().also { settle() }
    }

    /** Presses the shown view whose text is [text]: a button of the showing dialog, else the screen's last (an ad on top). */
    private fun pressText(activity: Activity, text: String): Boolean {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        return listOfNotNull(dialog, activity.window.decorView).firstNotNullOfOrNull { root ->
            ScreenReader.views(root).lastOrNull { it is TextView && it.isShown && it.text.toString() == text }
        }?.performClick() ?: false
    }

    /** Robolectric's WebView loads nothing: read a loaded page's <title> and report it as a browser would. */
    private fun deliverPageTitles(activity: Activity) {
        ScreenReader.views(activity.window.decorView).filterIsInstance<WebView>().forEach { web ->
            val url = shadowOf(web).lastLoadedUrl?.takeIf { it.isNotBlank() } ?: return@forEach
            val page = runCatching {
                URL(url).openConnection().apply { connectTimeout = 2000; readTimeout = 2000 }
                    .getInputStream().use { String(it.readBytes()) }
            }.getOrNull() ?: return@forEach
            val title = Regex("<title>(.*?)</title>", RegexOption.DOT_MATCHES_ALL).find(page)?.groupValues?.get(1)?.trim()
            shadowOf(web).webChromeClient?.onReceivedTitle(web, title ?: url)
        }
        settle()
    }

    private fun settle() {
        repeat(5) { Thread.sleep(50); ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }
        val end = System.currentTimeMillis() + (System.getProperty("wait")?.toLong() ?: 0L)
        while (System.currentTimeMillis() < end) Thread.sleep(100).also { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }
    }
}
