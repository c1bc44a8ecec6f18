/*
 * Renders a cover card as a lazy list item: a gray, rounded, elevated Card whose height is
 * cardSize in dp and whose width is 70% of the available width. DetailNotConnectedCover draws the
 * image at coverUrl inside it.
 */
package digital.vialife.myviapresse.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class DetailNotConnectedCard (private val cardSize :Float,private val coverUrl : String): @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // Padding comes after height in the chain, so with cardSize 300 the card takes 300 dp of
        // the list, but its drawn surface is 280 dp tall, inset 10 dp on every side.
        Card(
            modifier = Modifier
                .height(cardSize.dp)
                .fillMaxWidth(0.7f)
                .padding(10.dp),
            shape = RoundedCornerShape(15.dp),
            backgroundColor = Color.Gray,
            elevation = 5.dp,
            content = DetailNotConnectedCover(coverUrl)
        )

    }

}
