/*
 * Runs the app's first screen under Robolectric at a 360×640 dp xhdpi size. The test starts the
 * publisher server, sets up the main activity and lets it idle, then saves its window as a PNG.
 * The Compose semantics nodes gathered by ComposeScreen must show the login labels and the user
 * and password field tags. It then checks that Press has no user and that a library request fails
 * with notActivated, and the server is stopped whatever the outcome.
 */
package digital.vialife.myviapresse

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.jaltabex.presskit.Models.Configuration.Endpoints
import com.jaltabex.presskit.Models.PKError
import com.jaltabex.presskit.Models.PKErrorEnum
import com.jaltabex.presskit.Models.PKIssue
import com.jaltabex.presskit.Models.PKScope
import com.jaltabex.presskit.Models.Press
import com.jaltabex.presskit.Models.completionHandler
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.PublisherServer

/**
 * The start (README): the stand-in server up and the SDK pointed at it, the manifest's Application
 * and launcher activity created, and the screen drawn to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest {

    @Test
    fun theStartShowsTheLoginScreenWithTheSdkOff() {
        val server = PublisherServer.start()
        try {
            Endpoints.baseUrl = server.baseUrl()
            assertTrue(RuntimeEnvironment.getApplication() is MyJaltabexApplication)

            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Five 100 ms steps move the main looper's clock on by 500 ms, running whatever
            // start-up work falls due before anything is drawn.
            repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

            val root = activity.window.decorView
            // The decor view must be laid out by now, since createBitmap throws on a zero width or
            // height; at xhdpi, 2 px per dp, the 360×640 dp screen is at most 720×1280 px.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target").mkdirs()
            File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

            val nodes = ComposeScreen.nodes()
            val texts = nodes.flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
            val tags = nodes.mapNotNull { it.config.getOrNull(SemanticsProperties.TestTag) }
            assertTrue(texts.toString(), texts.containsAll(listOf("Email", "Mot de passe", "Connexion")))
            assertTrue(tags.toString(), tags.containsAll(listOf("user", "password")))

            // The Secrets key is refused: no user, and gated calls fail as not activated.
            assertFalse(Press.gotUser())
            // The assertion below reads this straight after issues returns, so the failure must
            // reach failed synchronously; a later reply would leave error null and make error!!
            // throw.
            var error: PKError? = null
            Press.issues(PKScope.library, 1, handler = object : completionHandler<ArrayList<PKIssue>, PKError> {
                override fun succeed(result: ArrayList<PKIssue>?) {}
                override fun failed(e: PKError?) { error = e }
            })
            assertEquals(PKErrorEnum.notActivated, error!!.code)
        } finally {
            // This sits in finally so that a failed assertion still shuts the server down.
            server.stop()
        }
    }
}
