/*
 * Exercises the catalogue calls of Press and PressAPI2 against the test server after activation
 * and sign-in. Each asynchronous call is wrapped in await, which gives back a result or an error.
 * Issues are listed by scope, optionally filtered, and the single-item calls then chain off the
 * first issue. The library is re-queried after each add to see the new issue. Analytics has no
 * callback, so its test polls the server's recorded events.
 */
package com.jaltabex.presskit

import com.jaltabex.presskit.Models.PKCategory
import com.jaltabex.presskit.Models.PKError
import com.jaltabex.presskit.Models.PKIssue
import com.jaltabex.presskit.Models.PKOptions
import com.jaltabex.presskit.Models.PKScope
import com.jaltabex.presskit.Models.PKTitle
import com.jaltabex.presskit.Models.PKUser
import com.jaltabex.presskit.Models.Press
import com.jaltabex.presskit.Models.PressAPI2
import com.jaltabex.presskit.SdkTestSupport.await
import com.jaltabex.presskit.SdkTestSupport.server
import com.jaltabex.presskit.SdkTestSupport.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Shortens the result type that await needs for the issue-list calls.
 */
private typealias Issues = ArrayList<PKIssue>

/** The server's catalogue: issues, categories, titles, details, options, adding to the library, search, analytics. */
@RunWith(RobolectricTestRunner::class)
class PressCatalogTest {

    @Test
    fun issuesCategoriesTitlesDetailsOptionsAndAddToLibrary() {
        SdkTestSupport.activated()
        signIn()

        // The title filter restricts the catalogue to one title's issues, which come back in key
        // order.
        val catalog = await<Issues, PKError> { Press.issues(PKScope.catalog, 1, mapOf("title" to "echo-des-cimes"), handler = it) }.result!!
        assertEquals(listOf("ech-2023-05", "ech-2023-06"), catalog.map { it.key })
        // Kept as a lambda so every call asks the server again; this lets the later adds show up.
        val library = { await<Issues, PKError> { Press.issues(PKScope.library, 1, handler = it) }.result!!.map { it.key } }
        assertEquals(listOf("ech-2023-05", "gaz-2023-18"), library())
        assertEquals(listOf("actualite", "loisirs"), await<ArrayList<PKCategory>, PKError> { Press.categories(it) }.result!!.map { it.id })
        assertEquals(true, await<Boolean, PKError> { Press.issueOfCategory(PKCategory("loisirs", "Loisirs & Nature"), 1, it) }.result)
        assertEquals(3, await<ArrayList<PKTitle>, PKError> { Press.titles(1, it) }.result!!.size)

        val issue = catalog[0]
        val echo = await<PKTitle, PKError> { Press.titleDetails(issue, it) }.result!!
        assertEquals("L'Écho des Cimes", echo.name)
        // Details take both the issue and the title fetched for it, and return the issue's
        // description.
        assertEquals("Spécial refuges : dix haltes pour l'été.", await<PKIssue, PKError> { Press.details(issue, echo, it) }.result!!.desc)
        val options = await<PKOptions, PKError> { Press.getOptions(issue, echo, it) }.result!!
        assertTrue(options.pdf && options.articles)
        assertFalse(options.audio)

        // A Void result carries no value, so success is judged by succeeded. PressAPI2.add answers
        // with a PKUser instead.
        assertTrue(await<Void, PKError> { Press.add(PKIssue().apply { key = "jar-2023-printemps"; title = "jardins-futes" }, it) }.succeeded)
        assertTrue("jar-2023-printemps" in library())
        assertTrue(await<PKUser, PKError> { PressAPI2.add(PKIssue().apply { key = "gaz-2023-19"; title = "gazette-du-port" }, it) }.succeeded)
        assertTrue("gaz-2023-19" in library())
    }

    @Test
    fun searchTheCatalogAndTheLibraryOnTheServer() {
        SdkTestSupport.activated()
        signIn()

        // The upper-case query still finds both issues, so the catalogue search ignores case.
        val found = await<Issues, PKError> { Press.search(PKScope.catalog, 1, "GAZETTE", handler = it) }.result!!
        assertEquals(listOf("gaz-2023-18", "gaz-2023-19"), found.map { it.key })
        val mine = await<Issues, PKError> { Press.search(PKScope.library, 1, mapOf("query" to "cimes"), true, handler = it) }.result!!
        assertEquals(listOf("ech-2023-05"), mine.map { it.key })
    }

    @Test
    fun analyticsSendsItsEvent() {
        SdkTestSupport.activated()

        Press.analytics("lecture_ouverte")

        // Analytics returns nothing, so the test polls the server's event list every 20 ms for up
        // to five seconds before the final check.
        val deadline = System.currentTimeMillis() + 5_000
        while ("lecture_ouverte" !in server.analyticsEvents() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue("lecture_ouverte" in server.analyticsEvents())
    }
}
