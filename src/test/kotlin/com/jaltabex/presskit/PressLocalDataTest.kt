/*
 * Checks the data the SDK reads back from the device, without the server. Issue folders are laid
 * out by hand under filesDir/downloads, each with an issue.json and a 2048-byte PDF. The test then
 * lists them and searches them locally. Titles and showcase JSON are saved and read back through
 * Press and PressAPI2. The size reported for the downloads is checked last.
 */
package com.jaltabex.presskit

import com.google.gson.Gson
import com.jaltabex.presskit.Models.PKError
import com.jaltabex.presskit.Models.PKIssue
import com.jaltabex.presskit.Models.PKTitle
import com.jaltabex.presskit.Models.Press
import com.jaltabex.presskit.Models.PressAPI2
import com.jaltabex.presskit.Models.getFileJsonIssueSC
import com.jaltabex.presskit.Models.getFileJsonTitleSC
import com.jaltabex.presskit.Models.saveSC
import com.jaltabex.presskit.SdkTestSupport.await
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What the SDK keeps on the device: downloaded issues, local search, titles, showcase files, the space used. */
@RunWith(RobolectricTestRunner::class)
class PressLocalDataTest {

    @Test
    fun downloadedIssuesLocalSearchTitlesShowcaseFilesAndSize() {
        val context = SdkTestSupport.activated()
        for ((key, name) in listOf("ech-2023-05" to "L'Écho des Cimes n°112", "gaz-2023-18" to "La Gazette du Port n°418")) {
            // Each issue folder holds issue.json with the key and name, plus a PDF, and the local
            // listing reads these folders.
            val dir = File(context.filesDir, "downloads/$key").apply { mkdirs() } // as a download leaves them
            File(dir, "issue.json").writeText(Gson().toJson(PKIssue().apply { this.key = key; this.name = name }))
            File(dir, "issue.pdf").writeBytes(ByteArray(2048))
        }

        // Compared as a set, because the order of the listed folders is not fixed.
        assertEquals(setOf("ech-2023-05", "gaz-2023-18"), Press.fetchLocalIssues(context)!!.map { it.key }.toSet())
        // Both queries match the name "L'Écho des Cimes n°112", so the local search ignores case
        // and accents.
        assertEquals(listOf("ech-2023-05"), Press.searchLocal(context, "écho des CIMES")!!.map { it.key })
        assertEquals(listOf("ech-2023-05"), Press.searchLocal(context, "echo")!!.map { it.key })

        val titles = arrayListOf(PKTitle().apply { ref = "echo-des-cimes"; name = "L'Écho des Cimes" }, PKTitle().apply { ref = "jardins-futes"; name = "Jardins Futés" })
        assertEquals(true, await<Boolean, PKError> { Press.saveTitles(titles, context, it) }.result)
        assertEquals(listOf("echo-des-cimes", "jardins-futes"), await<List<PKTitle>, PKError> { Press.getLocalTitles(context, it) }.result!!.map { it.ref })

        // Showcase data is stored under a name and a kind, and read back through the same pair.
        Press.saveSC("vitrine", "issue", Gson().toJson(PKIssue().apply { key = "gaz-2023-19"; name = "La Gazette du Port n°419" }), context)
        Press.saveSC("vitrine", "title", Gson().toJson(titles[0]), context)
        assertEquals("gaz-2023-19", Press.getFileJsonIssueSC("vitrine", "issue", context).key)
        assertEquals("L'Écho des Cimes", Press.getFileJsonTitleSC("vitrine", "title", context).name)
        // The saved showcase name appears in the local showcase list.
        assertTrue("vitrine" in with(PressAPI2) { PressAPI2.getLocalMagListSC(true, "", context) })

        // Only the unit is checked, because the file sizes add up to a few kilobytes.
        assertTrue(await<String, PKError> { PressAPI2.downloadedSize(it, context) }.result!!.endsWith(" KB"))
    }
}
