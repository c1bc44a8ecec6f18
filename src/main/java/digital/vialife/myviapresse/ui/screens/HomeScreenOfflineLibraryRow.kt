/*
 * Adds one item to a lazy list for each issue whose title equals the given title's ref, and keys
 * each item by the issue itself. Each item is a padded card, half the parent's width, labelled
 * with the issue's title, key and name. Clicking a card passes the issue to toJson inside
 * gsonTransformer, then navigates to the details destination for that issue, then logs a verbose
 * message.
 */
package digital.vialife.myviapresse.ui.screens

import android.util.Log

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.jaltabex.presskit.Models.PKIssue
import com.jaltabex.presskit.Models.PKTitle

import digital.vialife.myviapresse.destinations.DetailsScreenDestination
import digital.vialife.myviapresse.ui.design.ImageCard
import digital.vialife.myviapresse.ui.tools.gsonTransformer

internal class HomeScreenOfflineLibraryRow(
  private val issues: ArrayList<PKIssue>,
  private val title: PKTitle,
  private val navigator: DestinationsNavigator,
) : (androidx.compose.foundation.lazy.LazyListScope) -> Unit {
  override fun invoke(lazylistscope: androidx.compose.foundation.lazy.LazyListScope) {
    // Nothing is added if the list is empty or no issue matches.
    issues.forEach { value ->
      if (value.title == title.ref){
        // The issue object is the item key, so the same issue listed twice gives duplicate keys,
        // and the lazy list does not allow duplicate keys.
        lazylistscope.item(key = value,) {
          Box(
            modifier = Modifier
                .fillParentMaxWidth(0.5f)
                .clickable {
              with(gsonTransformer) { value.toJson() }
              // The lambda captures this iteration's value, so each card opens its own issue.
              navigator.navigate(DetailsScreenDestination.invoke(value))
              Log.v("OnClick", "OnClick modifier ")
            }
                .padding(8.dp),
            contentAlignment = Alignment.TopStart,
          ) { ImageCard("test descrip",value.title, value.key, value.name) }
        }
      }
    }
  }
}
