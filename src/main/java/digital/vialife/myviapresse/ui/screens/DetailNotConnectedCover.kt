/*
 * Loads the image at coverUrl asynchronously with Coil and draws it over all the space its parent
 * gives. ContentScale.FillBounds stretches it to those bounds without keeping the aspect ratio.
 */
package digital.vialife.myviapresse.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.rememberAsyncImagePainter

class DetailNotConnectedCover(private val coverUrl: String) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The painter is remembered across recompositions, so the image is not requested again
        // each time this recomposes with the same coverUrl.
        val painter = rememberAsyncImagePainter(coverUrl)

        Image(
            painter = painter,
            contentDescription = "contentDescription",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
    }
}
