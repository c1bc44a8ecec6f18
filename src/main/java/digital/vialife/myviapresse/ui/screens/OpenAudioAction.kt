/*
 * Opens the press kit DownloadActivity in audio mode, passing the issue, its title and its key as
 * extras and marking it as downloaded. A null issue or title is sent as a null extra.
 */
package digital.vialife.myviapresse.ui.screens

import android.content.Context
import android.content.Intent
import com.jaltabex.presskit.Models.Mode
import com.jaltabex.presskit.Models.PKIssue
import com.jaltabex.presskit.Models.PKTitle
import com.jaltabex.presskit.PressReader.Activity.DownloadActivity

fun OpenAudioAction(context: Context, issue: PKIssue?, title: PKTitle?) {
    println("click")
    val intent = Intent(context, DownloadActivity::class.java)
    intent.putExtra("downloaded", true)
    intent.putExtra("key", issue?.key)
    intent.putExtra("gotArticle", true)
    intent.putExtra("PKIssue", issue)
    intent.putExtra("PKTitle", title)
    intent.putExtra("mode", Mode.audio)
    context.startActivity(intent)
}
