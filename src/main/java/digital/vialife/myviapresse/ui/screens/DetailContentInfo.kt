/*
 * Shows two centered bold lines for an issue. The name and volume are read from issueDetails,
 * while the date and number come from issue, so the caller must pass matching objects.
 */
package digital.vialife.myviapresse.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.jaltabex.presskit.Models.PKIssue
import digital.vialife.myviapresse.ui.tools.gsonTransformer

@Composable
fun DetailContentInfo(issueDetails: PKIssue, issue: PKIssue) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = issueDetails.byname,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )

        // The second line appears only when getDateTime returns non-null. For a formatted date D,
        // volume "4" and number 17, the text is "D/V4  Nº17". With an empty volume it is "D
        // Nº17".
        gsonTransformer.getDateTime(issue.date)?.let { date ->
            Text(
                text = date + (if (issueDetails.volume != "") "/V${issueDetails.volume}" else "") + "  Nº" + issue.number,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }
}
