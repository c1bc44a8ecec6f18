/*
 * Renders the download button's label and, while a download runs, a progress ring. Both read the
 * shared isDownloading state, which DownloadClickAction sets and DownloadDelegate clears.
 */
package digital.vialife.myviapresse.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import digital.vialife.myviapresse.R

@Composable
fun DetailDownloadContent(isDownloading: MutableState<Boolean>, animatedProgress: Float) {
    Text(
        text = if (isDownloading.value) "En cours de Téléchargement" else "Télécharger",
        color = Color.White
    )

    if (isDownloading.value) {
        // The indicator is determinate and draws animatedProgress as the filled fraction, so 0 is
        // an empty ring and 1 a full one.
        CircularProgressIndicator(
            progress = animatedProgress,
            modifier = Modifier
                .size(28.dp)
                .padding(start = 4.dp),
            color = colorResource(id = R.color.orange_vp)
        )
    }
}
