package com.synerix.android.testing

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** Reads what a screen shows (views and Compose text), presses it, and draws it to a PNG. */
object ScreenReader {

    fun texts(root: View): List<String> {
        val out = mutableListOf<String>()
        walk(root) { view ->
            if (view is TextView && view.isShown && view.text.isNotEmpty()) out += view.text.toString()
            if (view is RootForTest) composeNodes(view).forEach { node ->
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            }
        }
        return out
    }

    /** Clicks the first Compose node whose text is [text], or its nearest clickable ancestor. */
    fun clickComposeText(root: View, text: String): Boolean {
        var done = false
        walk(root) { view ->
            if (done || view !is RootForTest) return@walk
            val node = composeNodes(view).firstOrNull { n ->
                n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
            }
            var target: SemanticsNode? = node
            while (target != null && target.config.getOrNull(SemanticsActions.OnClick) == null) target = target.parent
            target?.config?.getOrNull(SemanticsActions.OnClick)?.action?.invoke()?.let { done = true }
        }
        return done
    }

    /** Types [text] into the Compose text field that shows [label] (its label or placeholder). */
    fun typeComposeText(root: View, label: String, text: String): Boolean {
        var done = false
        walk(root) { view ->
            if (done || view !is RootForTest) return@walk
            var target = composeNodes(view).firstOrNull { n ->
                n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true
            }
            while (target != null && target.config.getOrNull(SemanticsActions.SetText) == null) target = target.parent
            target?.config?.getOrNull(SemanticsActions.SetText)?.action?.invoke(AnnotatedString(text))?.let { done = true }
        }
        return done
    }

    fun shot(activity: Activity, file: File): File {
        val root = activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    private fun composeNodes(root: RootForTest): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun add(node: SemanticsNode) { out += node; node.children.forEach(::add) }
        add(root.semanticsOwner.unmergedRootSemanticsNode)
        return out
    }

    /**
     * Lets the frames a screen still waits for run, so a Compose frame left pending at the end of one test
     * does not stall recomposition in the next (the main looper's queue is cleared between tests).
     */
    fun flushFrames() {
        ShadowChoreographer.setPaused(false)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    fun views(root: View): List<View> = mutableListOf<View>().also { out -> walk(root) { out += it } }

    private fun walk(view: View, visit: (View) -> Unit) {
        visit(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), visit)
    }
}
