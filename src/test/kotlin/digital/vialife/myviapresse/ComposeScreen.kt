package digital.vialife.myviapresse

import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

/** Test helper: the Compose semantics trees of every window (activity and dialogs), read and driven by text. */
object ComposeScreen {

    private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<*>
        return views.filterIsInstance<View>().toList()
    }

    /**
     * Runs the main looper's tasks over the next 150 ms of its clock, one by one and at most 2000, so
     * that an endless animation (a spinner, each frame asking for the next) can't keep it running.
     */
    fun idle() {
        val looper = shadowOf(Looper.getMainLooper())
        val end = SystemClock.uptimeMillis() + 150
        var tasks = 0
        while (tasks++ < 2000 && looper.nextScheduledTaskTime.toMillis().let { it != 0L && it <= end }) looper.runOneTask()
        if (SystemClock.uptimeMillis() < end) ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()))
    }

    fun nodes(): List<SemanticsNode> {
        idle()
        val nodes = mutableListOf<SemanticsNode>()
        fun collect(node: SemanticsNode) { nodes += node; node.children.forEach { collect(it) } }
        windows().flatMap { composeRoots(it) }.forEach { collect(it.semanticsOwner.rootSemanticsNode) }
        return nodes
    }

    /** The texts, field values and content descriptions a node shows. */
    fun labels(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    fun texts() = nodes().flatMap { labels(it) }

    fun find(text: String) = nodes().firstOrNull { text in labels(it) }

    fun has(text: String) = find(text) != null

    /** Waits (up to 10 s, the main looper running) until cond holds. */
    fun waitUntil(what: String = "", cond: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!cond()) {
            assertTrue("not within 10 s: $what; shown: ${texts()}", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
        }
    }

    fun waitFor(text: String): SemanticsNode {
        waitUntil(text) { has(text) }
        return find(text)!!
    }

    /** The node itself or the nearest ancestor that takes clicks. */
    fun clickable(node: SemanticsNode): SemanticsNode =
        generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }

    fun click(node: SemanticsNode) {
        clickable(node).config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    fun click(text: String) = click(waitFor(text))

    fun enabled(text: String) = SemanticsProperties.Disabled !in clickable(waitFor(text)).config

    fun type(tag: String, value: String) {
        waitUntil(tag) { nodes().any { it.config.getOrNull(SemanticsProperties.TestTag) == tag } }
        nodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        idle()
    }
}
