/*
 * Renders a cover image from a URL inside a gray rounded card whose height comes from the caller
 * and whose width is 70% of the space available.
 */
package digital.vialife.myviapresse.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter

// Clickable card showing the issue cover.
@Composable
fun DetailContentCover(size: Dp, url: String) {
    // The padding comes after the height, so it sits inside the sized box: a size of 200dp leaves
    // a visible card about 180dp tall.
    Card(
        modifier = Modifier
            .height(size)
            .fillMaxWidth(.7f)
            .padding(10.dp)
            .clickable {

            },
        shape = RoundedCornerShape(15.dp),
        elevation = 5.dp,
        backgroundColor = Color.Gray,
    ) {

        // FillBounds stretches the image to the card's exact bounds without keeping its aspect
        // ratio, so a cover of other proportions is distorted rather than cropped.
        Image(
            painter = rememberAsyncImagePainter(url),
            contentDescription = "contentDescription",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds,
        )
    }
}
