/*
 * Shows a magazine cover as a rounded, elevated card a third of the screen tall. Endpoints builds
 * the cover URL from the fixed size argument, the key and the title, and the image is loaded
 * asynchronously and cropped to fill the card. Three layers are stacked inside one Box: the image,
 * then a transparent-to-black gradient, then the name in white at the bottom-left.
 */
package digital.vialife.myviapresse.ui.design

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.rememberAsyncImagePainter

import com.jaltabex.presskit.Models.Configuration.Endpoints

@Composable
fun ImageCard(
    contentDescription: String,
    title: String,
    key: String,
    name: String,
    modifier: Modifier = Modifier
) {

    val configuration = LocalConfiguration.current
    val (screenHeight, screenWidth) = with (configuration) {
        Pair(screenHeightDp.dp,  screenWidthDp.dp)
    }

    // The card takes a third of the screen height
    val cardSize = screenHeight / 3

    println("screen heigh = $screenHeight")
    println(cardSize)

    val coverUrl = Endpoints.getCoverUrl("400", key, title)

    Card(
        modifier = modifier,
        shape = RoundedCornerShape(15.dp),
        elevation = 5.dp
    ) {
        // Fixing this Box's height sizes the whole card, so a 900dp-tall screen gives a 300dp
        // card.
        Box(
            modifier = Modifier.height(cardSize)
        ) {
            // Crop scales the image until it covers the box and trims the overflow, so a cover of
            // any aspect ratio fills the card.
            Image(
                painter = rememberAsyncImagePainter(coverUrl),
                contentDescription = contentDescription,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            // startY is in pixels, not dp. Above 300px the overlay stays transparent, and below it
            // the overlay darkens to black at the box's bottom, so on a 600px-tall box the fade
            // spans 300 to 600.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(
                                Color.Transparent,
                                Color.Black
                            ),
                            startY = 300f
                        )
                    )
            )

            // Declared last so it draws above the gradient, where the dark bottom keeps the white
            // name readable.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(12.dp),
                contentAlignment = Alignment.BottomStart
            ) {
                Text(
                    text = name,
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 16.sp
                    )
                )
            }
        }
    }
}
