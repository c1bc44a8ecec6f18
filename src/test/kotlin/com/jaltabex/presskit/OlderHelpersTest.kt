/*
 * Checks the older helpers that work without the Press facade. Retrofit clients are pointed at the
 * test server's base URL through Endpoints. One test fetches a cover's bytes, and another checks
 * that each client carries the token it was built with. The completion handlers are fed a 404
 * directly and must report it as a failure. The SQLite user table goes through insert, read,
 * update and delete. The Retrofit tests rely on Endpoints.baseUrl being set before a client is
 * built.
 */
package com.jaltabex.presskit

import com.jaltabex.presskit.Models.AccountHandler
import com.jaltabex.presskit.Models.CheckSubscribeStatusHandler
import com.jaltabex.presskit.Models.Configuration.Endpoints
import com.jaltabex.presskit.Models.DataBaseHandler
import com.jaltabex.presskit.Models.DetailsHandler
import com.jaltabex.presskit.Models.PKErrortmp
import com.jaltabex.presskit.Models.PKUser
import com.jaltabex.presskit.Models.ReadIssueHandler
import com.jaltabex.presskit.Models.RenewTokenHandler
import com.jaltabex.presskit.Models.SearchCPCallback
import com.jaltabex.presskit.Models.completionHandler
import com.jaltabex.presskit.Network.IDownloadRemoteService
import com.jaltabex.presskit.Network.RetrofitHelper
import java.io.File
import okhttp3.ResponseBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Url

/** The older public helpers that do a job of their own: the Retrofit download and the SQLite user table. */
@RunWith(RobolectricTestRunner::class)
class OlderHelpersTest {

    @Test
    fun retrofitDownloadsAFile() {
        // Set before getRetrofit, so the client is built against the test server rather than
        // whatever address an earlier test left.
        Endpoints.baseUrl = SdkTestSupport.server.baseUrl()
        val service = RetrofitHelper.getRetrofit("")!!.create(IDownloadRemoteService::class.java)

        // The full cover URL is built from a size, an issue key and a title reference, and passed
        // as one string.
        val body = service.downloadMagazine(Endpoints.getCoverUrl("400", "gaz-2023-18", "gazette-du-port")).execute().body()!!

        // Compares the response with the server's file on disk, read from a path relative to the
        // working directory, byte for byte.
        assertArrayEquals(File("stubs/server/data/covers/gaz-2023-18.png").readBytes(), body.bytes())
    }

    /** The account call, with the Store header that the stand-in asks of every call but the cover's. */
    private interface AccountService {
        @Headers("Store: myviapresse") @GET fun account(@Url url: String): Call<ResponseBody>
    }

    @Test
    fun retrofitSendsTheTokenOfEachCall() {
        SdkTestSupport.activated()
        // Two accounts signed in one after the other. If a client reused the first token, the
        // second account's response would lack its own email.
        val users = listOf("lecteur@example.com" to "motdepasse1", "marc.durand@example.com" to "jardin2023")

        val seen = users.map { (email, password) ->
            val service = RetrofitHelper.getRetrofit(SdkTestSupport.signIn(email, password).result!!.access_token)!!.create(AccountService::class.java)
            service.account(Endpoints.returnUrl("account")).execute().body()?.string().orEmpty().contains(email)
        }
        assertEquals(listOf(true, true), seen)
    }

    @Test
    fun theOlderHandlersReportAFailedRequest() {
        var failures = 0
        // A local generic function, so each handler gets a handler of its own result type, while
        // all of them share one failure counter.
        fun <T> counting() = object : completionHandler<T, PKErrortmp> {
            override fun succeed(result: T?) = Unit
            override fun failed(error: PKErrortmp?) { failures++ }
        }
        val context = SdkTestSupport.context()
        // Each handler is invoked directly as a function of a status code and body, here a 404
        // with an empty body.
        listOf<(Pair<Int, String>) -> Unit>(AccountHandler(counting()), ReadIssueHandler(context, counting()), RenewTokenHandler(counting()),
            SearchCPCallback(counting()), CheckSubscribeStatusHandler(counting()), DetailsHandler(context, counting())).forEach { it(404 to "") }
        // Six in all, which is one failure for each of the six handlers.
        assertEquals(6, failures)
    }

    @Test
    fun theUserTableStoresUpdatesAndDeletesUsers() {
        val table = DataBaseHandler(SdkTestSupport.context())
        for (name in listOf("Camille", "Marc")) table.insertData(PKUser().apply { first_name = name; email = "$name@example.com" })

        // Index 1 is taken to be the second row inserted, so readData is expected to return rows
        // in insertion order.
        val marc = table.readData()[1].apply { last_name = "Durand" }
        // updateUser and deleteUser return the number of rows they touched, which is exactly one
        // here.
        assertEquals(1, table.updateUser(marc))
        // A last name that was never set reads back as an empty string, not null.
        assertEquals(listOf("Camille" to "", "Marc" to "Durand"), table.readData().map { it.first_name to it.last_name })
        assertEquals(1, table.deleteUser(marc))
        assertEquals(listOf("Camille"), table.readData().map { it.first_name })
    }
}
