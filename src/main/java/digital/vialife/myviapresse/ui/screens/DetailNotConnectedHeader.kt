/*
 * Renders the centred, bold title block of a detail screen for a user who is not connected. The
 * block has a name line and, when a date is available, a second line that combines date, volume
 * and number.
 */
package digital.vialife.myviapresse.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.jaltabex.presskit.Models.PKIssue

import digital.vialife.myviapresse.ui.tools.gsonTransformer

/**
 * Two PKIssue values are read here. The name and volume come from issueDetails, while the date and
 * number come from issue.
 */
internal class DetailNotConnectedHeader(
    private val issueDetails: PKIssue,
    private val issue: PKIssue
) {
    @Composable
    fun LazyItemScope.Content() {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = issueDetails.byname,
                fontSize = 24.sp,
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.Bold,
            )
            // A null result means the date could not be turned into text. In that case the whole
            // second line is omitted instead of showing a partial one.
            val line = gsonTransformer.getDateTime(issue.date)
            // Shown as "date[/Vvolume]  Nºnumber" once the date could be parsed
            if (line != null) {
                // The volume suffix is added only when volume is non-empty. For example, volume
                // "5" and number 42 give "<line>/V5  Nº42", while an empty volume gives "<line>
                // Nº42".
                val date = if (issueDetails.volume != "") {
                    "$line/V${issueDetails.volume}"
                } else {
                    line
                }
                Text(
                    text = "$date  N\u00ba${issue.number}",
                    fontSize = 24.sp,
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}
