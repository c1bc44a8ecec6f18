/*
 * Opens DownloadActivity in pdf mode with the same issue, title and key extras as the audio
 * action. It sets withPdf to false and does not send the downloaded flag.
 */
package digital.vialife.myviapresse.ui.screens

import android.content.Context
import android.content.Intent
import com.jaltabex.presskit.Models.Mode
import com.jaltabex.presskit.Models.PKIssue
import com.jaltabex.presskit.Models.PKTitle
import com.jaltabex.presskit.PressReader.Activity.DownloadActivity

fun OpenPdfAction(context: Context, issue: PKIssue?, title: PKTitle?) {
    println("click")
    val intent = Intent(context, DownloadActivity::class.java)
    // The safe call means a null issue puts a null key extra instead of throwing.
    intent.putExtra("key", issue?.key)
    intent.putExtra("withPdf", false)
    intent.putExtra("gotArticle", true)
    intent.putExtra("mode", Mode.pdf)
    intent.putExtra("PKIssue", issue)
    intent.putExtra("PKTitle", title)
    context.startActivity(intent)
}
