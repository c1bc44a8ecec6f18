/*
 * Renders an issue's desc through HtmlText as a lazy list item, with 8 dp of padding on each side
 * and 20 dp above; the item scope is ignored.
 */
package digital.vialife.myviapresse.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jaltabex.presskit.Models.PKIssue

class DetailContentDescription(private val issueDetails: PKIssue) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        HtmlText(issueDetails.desc, modifier = Modifier.padding(start = 8.dp,top = 20.dp, end = 8.dp))
    }

}
