/*
 * Drives the app from MainActivity through its Compose screens, using ComposeScreen helpers that
 * find nodes by label and then type, click and wait. Tests either leave the SDK unactivated or
 * call SdkTestSupport.activated() and sign in through the Login fields. They then check Home,
 * Details, My Magazines, Profile, Help and Contact. Some tests first download an issue through
 * Press.downloadMag, so it is on disk before the screens start. Activities the app starts are read
 * back with nextStarted(), and the navigation back stack is counted from the activity's saved
 * state.
 */
package digital.vialife.myviapresse

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import com.jaltabex.presskit.Models.Mode
import com.jaltabex.presskit.Models.PKDelegate
import com.jaltabex.presskit.Models.PKError
import com.jaltabex.presskit.Models.PKIssue
import com.jaltabex.presskit.Models.PKScope
import com.jaltabex.presskit.Models.PKTitle
import com.jaltabex.presskit.Models.Press
import com.jaltabex.presskit.PressReader.Activity.DownloadActivity
import com.jaltabex.presskit.SdkTestSupport
import com.jaltabex.presskit.SdkTestSupport.await
import com.jaltabex.presskit.SdkTestSupport.idleMainUntil
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import digital.vialife.myviapresse.ComposeScreen.click
import digital.vialife.myviapresse.ComposeScreen.enabled
import digital.vialife.myviapresse.ComposeScreen.has
import digital.vialife.myviapresse.ComposeScreen.labels
import digital.vialife.myviapresse.ComposeScreen.nodes
import digital.vialife.myviapresse.ComposeScreen.type
import digital.vialife.myviapresse.ComposeScreen.waitFor
import digital.vialife.myviapresse.ComposeScreen.waitUntil
import digital.vialife.myviapresse.viewmodel.LibraryViewModel
import digital.vialife.myviapresse.viewmodel.LoginViewModel
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The app's screens from the launcher activity, through the view models and Press, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AppScreensTest {

    /**
     * Read through a getter, so it returns the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup()

    /** Behind the licence check: the SDK in the state activation leaves, then the launcher, then Login. */
    private fun signedInAtHome(): ActivityController<MainActivity> {
        SdkTestSupport.activated()
        val activity = launch()
        // user and password are the labels of the Login fields the helper types into.
        type("user", "lecteur@example.com")
        type("password", "motdepasse1")
        click("Connexion")
        waitFor("Numéros récemment ajoutés")
        return activity
    }

    private fun library() = await<ArrayList<PKIssue>, PKError> { Press.issues(PKScope.library, 1, handler = it) }.result!!

    /** Downloads an issue through the SDK before the screens start, so the app finds it on the device. */
    private fun downloaded(key: String): PKIssue {
        SdkTestSupport.activated()
        SdkTestSupport.signIn()
        val issue = library().first { it.key == key }
        var done = false
        // The completion callback only sets done; the error callback throws AssertionError, so a
        // failed download fails the test from inside the looper idling.
        Press.downloadMag(issue, true, object : PKDelegate {
            override fun downloadProgressUpdated(progress: Float) {}
            override fun downloadCompleted(mode: Mode, withPdf: Boolean) { done = true }
            override fun downloadCompletedWithError(error: PKError) { throw AssertionError(error.desc) }
        })
        // downloadMag reports on the main looper, so the looper is idled until completion arrives.
        idleMainUntil { done }
        return issue
    }

    private fun downloads() = File(app.filesDir, "downloads")

    private fun openProfile() {
        // The profile entry is taken to be the first button node with no text label.
        click(nodes().first { it.config.getOrNull(SemanticsProperties.Role) == Role.Button && labels(it).isEmpty() })
        waitFor("Mon compte")
    }

    private fun nextStarted(): Intent = shadowOf(app).nextStartedActivity

    /** How many entries (the graph's among them) the activity's saved navigation state holds; it saves the state: a last step. */
    private fun backStack(activity: ActivityController<MainActivity>): Int {
        // count searches nested Bundles, iterables and arrays depth first and returns the size of
        // the array under the navigation back-stack key it finds first.
        fun count(v: Any?): Int? = when (v) {
            is Bundle -> v.keySet().firstNotNullOfOrNull { if (it == "android-support-nav:controller:backStack") (v.get(it) as Array<*>).size else count(v.get(it)) }
            is Iterable<*> -> v.firstNotNullOfOrNull { count(it) }
            is Array<*> -> v.firstNotNullOfOrNull { count(it) }
            else -> null
        }
        // The !! fails the test if the saved state holds no such key.
        return count(Bundle().also { activity.saveInstanceState(it) })!!
    }

    @Test
    fun notActivatedConnexionShowsTheRefusedMessage() {
        launch()
        type("user", "lecteur@example.com")
        type("password", "motdepasse1")
        click("Connexion")
        waitFor("Le service n'est pas activé sur cette application.")
        assertFalse(Press.gotUser())
        assertFalse(has("Bibliothèque"))
    }

    @Test
    fun signInShowsTheServersErrorThenOpensHome() {
        SdkTestSupport.activated()
        val activity = launch()
        type("user", "lecteur@example.com")
        // With only the e-mail typed, Connexion is disabled; after the refused attempt the view
        // model must no longer be busy, so a second try is possible.
        assertFalse(enabled("Connexion"))
        type("password", "mauvais")
        click("Connexion")
        waitFor("Adresse e-mail ou mot de passe incorrect.")
        assertFalse(has("Bibliothèque"))
        assertFalse(ViewModelProvider(activity.get())[LoginViewModel::class.java].isBusy)
        type("password", "motdepasse1")
        assertTrue(enabled("Connexion"))
        click("Connexion")
        waitFor("Bibliothèque")
        assertTrue(Press.gotUser())
    }

    @Test
    fun homeShowsTheLibraryAndTheDownloadedIssuesLeadToMyMagazines() {
        val issue = downloaded("ech-2023-05")
        signedInAtHome()
        // Every issue on the first library page must appear on Home.
        library().forEach { waitFor(it.name) }
        waitFor("En cours de lecture")
        click("Voir plus")
        waitFor("My Magazines")
        waitFor(issue.name)
    }

    @Test
    fun homeOfflineGroupsTheDownloadedIssuesByTitleAndSendsTheSignedOutToLogin() {
        val issue = downloaded("ech-2023-05")
        // One title refers to the downloaded issue's title and the other to a title with no issue,
        // so offline Home must show only the first.
        val titles = arrayListOf(PKTitle().apply { name = "Mes titres"; ref = issue.title }, PKTitle().apply { name = "Sans numéro"; ref = "aucun" })
        await<Boolean, PKError> { Press.saveTitles(titles, app, it) }
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // The active network is kept so it can be restored after the offline part.
        val online = connectivity.activeNetworkInfo
        val network = shadowOf(connectivity)
        var activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        type("user", "lecteur@example.com")
        type("password", "motdepasse1")
        click("Connexion")
        waitFor("Numéros récemment ajoutés")
        // Offline after the load: back at Home, the downloaded issues under their titles.
        network.setActiveNetworkInfo(null)
        click("Voir plus")
        click("Back")
        waitFor("Mes titres")
        waitFor(issue.name)
        // Neither the title without a downloaded issue nor the online section may remain.
        assertFalse(has("Sans numéro") || has("Numéros récemment ajoutés"))
        // The app restarted from its saved state: the library, not yet loaded offline, then loaded while not signed in.
        fun restart() {
            val state = Bundle()
            // The state is saved before the activity is destroyed, and the new activity is built
            // from that Bundle, as after the process was killed.
            activity.saveInstanceState(state).pause().stop().destroy()
            activity = Robolectric.buildActivity(MainActivity::class.java).setup(state)
        }
        restart()
        waitFor("Aucun magazine hors connexion")
        network.setActiveNetworkInfo(online)
        restart()
        waitUntil("at Login") { has("Connexion") && !has("Bibliothèque") && !has("Aucun magazine hors connexion") }
    }

    @Test
    fun detailsShowsTheIssueAndItsActionsStartTheDownloadScreenOrDownload() {
        signedInAtHome()
        val issue = library().first { it.key == "gaz-2023-18" }
        click(issue.name)
        waitFor("Écouter")
        waitFor("Lire")
        // The details come straight from Press, so the expected byname and volume match what the
        // screen received.
        val details = await<PKIssue, PKError> { Press.details(issue, PKTitle().apply { name = issue.name; ref = issue.title }, it) }.result!!
        waitFor(details.byname)
        waitFor("2023/V${details.volume}  Nº${issue.number}")

        click("Lire")
        nextStarted().let {
            assertEquals(DownloadActivity::class.java.name, it.component!!.className)
            assertEquals(Mode.pdf, it.getSerializableExtra("mode"))
            assertEquals("gaz-2023-18", it.getStringExtra("key"))
            assertEquals("gaz-2023-18", (it.getSerializableExtra("PKIssue") as PKIssue).key)
            assertEquals(issue.title, (it.getSerializableExtra("PKTitle") as PKTitle).ref)
            // gotArticle arrives true for this issue.
            assertTrue(it.getBooleanExtra("gotArticle", false))
        }
        click("Écouter")
        assertEquals(Mode.audio, nextStarted().getSerializableExtra("mode"))

        // The download's io work waits on a test scheduler, so its running state can be seen.
        val io = TestScheduler()
        RxJavaPlugins.setIoSchedulerHandler { io }
        try {
            click("Télécharger")
            waitFor("En cours de Téléchargement")
            assertFalse(has("Lire") || has("Écouter"))
        } finally {
            // The handler is reset even on failure so later code gets the real io scheduler; work
            // already queued stays on this test scheduler.
            RxJavaPlugins.setIoSchedulerHandler(null)
        }
        // triggerActions runs the queued download, after which the screen returns to Télécharger
        // with files on disk.
        io.triggerActions()
        waitFor("Télécharger")
        assertTrue(File(downloads(), "gaz-2023-18").list()!!.isNotEmpty())
        waitFor("Lire")
    }

    @Test
    fun myMagazinesDeletesTheSelectedIssuesAndAlertsWithNoneSelected() {
        val issue = downloaded("ech-2023-05")
        signedInAtHome()
        click("Voir plus")
        // With nothing selected, deleting shows an alert instead of removing anything.
        click("Delete Selected")
        waitFor("No magazine selected.")
        click("OK")
        click(issue.name)
        waitFor("Selected")
        click("Delete Selected")
        waitUntil("deleted") { !File(downloads(), "ech-2023-05").exists() && !has(issue.name) }
    }

    @Test
    fun profileShowsTheAccountClearsTheDownloadsAndSignsOut() {
        downloaded("ech-2023-05")
        val activity = signedInAtHome()
        openProfile()
        waitFor("lecteur@example.com")
        // The button's label ends with the current download size, so it is matched by its prefix.
        click(nodes().first { n -> labels(n).any { it.startsWith("Supprimer les fichiers téléchargés (") } })
        click("Confirm")
        // After Confirm the size reads 0MB and the downloads folder itself is gone.
        waitFor("Supprimer les fichiers téléchargés (0MB)")
        assertFalse(downloads().exists())

        click("Conditions Général")
        assertEquals(Intent.ACTION_VIEW, nextStarted().action)

        click("Se déconnecter")
        waitFor("Connexion")
        waitUntil("signed out") { !Press.gotUser() }
        // Several idle passes let the navigation to Login settle before the screens are checked.
        repeat(5) { ComposeScreen.idle() }
        assertFalse(has("Bibliothèque"))
        assertFalse(has("Mon compte"))
        assertEquals(5, backStack(activity)) // the graph, Login, Home, Profile, then Login once
    }

    @Test
    fun catalogPagesShowAsTheyLoadAndAFailedPageIsAskedAgain() {
        val model = LibraryViewModel()
        // setContent replaces the activity's screens with a Column of catalog names, so only the
        // model's state is shown.
        launch().get().setContent { Column { model.catalog.forEach { Text(it.name) } } }
        ComposeScreen.idle()
        // Because this first fetch fails, the fetch after activation has to load page 1 itself and
        // must not be blocked by the failure.
        model.fetchBooks(1) // fails: the SDK is not activated yet
        SdkTestSupport.activated()
        model.fetchBooks(1)
        await<ArrayList<PKIssue>, PKError> { Press.issues(PKScope.catalog, 1, handler = it) }.result!!.forEach { waitFor(it.name) }
        // The page's first issue then gets its details; a state write still queued when the test ends would be lost
        // with the main looper's queue, and Compose would apply no later write in the tests after it.
        waitUntil("the first issue's details") { ComposeScreen.idle(); model.loadLastIssue }
        // A final idle applies any state write still queued before the test ends.
        ComposeScreen.idle()
    }

    @Test
    fun helpOpensTheResetLinkMailAndDialThenGoesBack() {
        launch()
        click("Aide")
        click("Réinitialisez votre mot de passe")
        // Reset sends a VIEW intent with the reset page's address, which the test compares against
        // the expected one.
        assertEquals("https://www.shop.example/customer/account/forgotpassword/", nextStarted().dataString)
        click("support@shop.example")
        assertEquals(Intent.ACTION_SENDTO, nextStarted().action)
        click("01 23 45 67 89 (code 10)")
        assertEquals(Intent.ACTION_DIAL, nextStarted().action)
        click("Back")
        // Back must return to Login with the help content gone.
        waitUntil("back at Login") { has("Connexion") && !has("Réinitialisez votre mot de passe") }
    }

    @Test
    fun contactOpensFromProfileAndGoesBack() {
        signedInAtHome()
        openProfile()
        click("Contact")
        waitFor("Contactez-nous")
        waitFor("Une question sur vore compte ?\n Sur votre abonnement ou vos avantages ?")
        click("Back")
        // Back must return to Profile with the contact screen gone.
        waitUntil("back at Profile") { has("Mon compte") && !has("Contactez-nous") }
    }
}
