/*
 * Draws the element at a given index as a padded card that takes half the parent's width and can
 * be clicked. Clicking it navigates to the details destination built from that element. The list
 * must hold PKIssue values, because each element is cast to that type before it is drawn.
 */
package digital.vialife.myviapresse.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.jaltabex.presskit.Models.PKIssue

import digital.vialife.myviapresse.destinations.DetailsScreenDestination
import digital.vialife.myviapresse.ui.design.ImageCard

internal class HomeScreenDownloadedItemItemsDefault4(
  private val items: List<Any>,
  private val navigator: DestinationsNavigator,
  private val description: String,
) : @Composable() (androidx.compose.foundation.lazy.LazyItemScope, Int) -> Unit {
  @Composable
  override fun invoke(lazyitemscope: androidx.compose.foundation.lazy.LazyItemScope, index: Int) {
    // A non-PKIssue element throws at this cast, and an out-of-range index throws at the lookup.
    val item = items[index] as PKIssue
    println("ici download")
    Box(
      modifier = with(lazyitemscope) { Modifier.fillParentMaxWidth(0.5f) }
          .clickable {
        println("home -> download")
        // The click handler navigates with the item read for this index when the card was
        // composed.
        navigator.navigate(DetailsScreenDestination.invoke(item))
      }
          .padding(8.dp),
      contentAlignment = Alignment.TopStart,
    ) { ImageCard(description,item.title, item.key, item.name) }
  }
}
