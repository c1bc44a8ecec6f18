/*
 * Renders one title's section of an offline library: a header naming the title, then a
 * horizontally scrolling row built from the same issues list. The title is read as items[index]
 * and passed, with the whole issues list and the navigator, to HomeScreenOfflineLibraryRow, which
 * supplies the row's content.
 */
package digital.vialife.myviapresse.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.jaltabex.presskit.Models.PKIssue
import com.jaltabex.presskit.Models.PKTitle

/**
 * Caller must pass an index valid for items, because items[index] is read with no bounds check.
 */
@Composable
fun LazyItemScope.OfflineLibraryItem(
    items: List<PKTitle>,
    index: Int,
    issues: ArrayList<PKIssue>,
    navigator: DestinationsNavigator
) {
    Column(
        Modifier,
        Arrangement.Top,
        Alignment.Start
    ){
        // One header row for every stored issue belonging to this title
        for (issue in issues) {
            // Matches by comparing the title's ref with each issue's title field. With two
            // matching issues, two identical headers are drawn. With none, the header is skipped
            // but the LazyRow below is still emitted.
            if (items[index].ref == issue.title) {
                Row(
                    Modifier.fillMaxWidth(),
                    Arrangement.SpaceAround,
                    Alignment.CenterVertically
                ) {
                    // The width is capped at 250dp so a long name leaves room for the link text
                    // beside it in the SpaceAround row.
                    Text(
                        text = items[index].name,
                        Modifier.padding(start = 4.dp).widthIn(0.dp, 250.dp),
                        fontSize = 24.sp,
                        fontWeight = FontWeight.W800
                    )
                    Text(
                        text = "Voir plus",
                        Modifier.padding().clickable(
                            onClick = { }
                        ),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W600
                    )
                }
            }
        }
        // HomeScreenOfflineLibraryRow runs during composition and must return a LazyListScope
        // block, the type LazyRow takes as content. It receives the unfiltered issues list.
        LazyRow(
            content = HomeScreenOfflineLibraryRow(
                issues = issues,
                title = items[index],
                navigator = navigator
            )
        )
    }
}
