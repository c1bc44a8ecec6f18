/*
 * Builds the action area of a detail screen as a lazy list item: a row of up to two orange buttons
 * for audio and PDF, above a full-width blue download button. The row is filled only while no
 * download is running, and each of its buttons also needs its flag in the view model's pkOptions.
 * State is shared through the two MutableState holders passed in. isDownloading decides what the
 * row shows, and on click it is handed to DownloadClickAction together with downloadProgress.
 * animatedProgress is a plain Float that goes to DetailDownloadContent.
 */
package digital.vialife.myviapresse.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.jaltabex.presskit.Models.PKIssue
import com.jaltabex.presskit.Models.PKTitle
import digital.vialife.myviapresse.R
import digital.vialife.myviapresse.viewmodel.DetailsViewModel

/**
 * Implements the composable item lambda taking the LazyItemScope, so an instance can be
 * passed directly as lazy list item content. The scope arrives as `item` and is not used.
 */
class DetailContentActions(
    private val isDownloading: MutableState<Boolean>,
    private val detailsViewModel: DetailsViewModel,
    private val context: Context,
    private val issue: PKIssue,
    private val title: PKTitle,
    private val downloadProgress: MutableState<Float>,
    private val animatedProgress: Float
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(item: LazyItemScope) {
        // Actions
        Column(
            modifier = Modifier.padding(top = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Reading isDownloading.value during composition subscribes this item to it, so
                // both row buttons vanish as soon as it becomes true and come back when it returns
                // to false. The Row itself stays, empty, in the meantime.
                if (isDownloading.value.not()) {
                    if(detailsViewModel.pkOptions.audio) {
                        // weight(1f) comes from the enclosing RowScope: when both pkOptions.audio
                        // and pkOptions.pdf are true each button gets half the row width, and when
                        // only one is true that button fills the row.
                        Button(
                            onClick = { OpenAudioAction(context, issue, title) },
                            modifier = Modifier.padding(8.dp).weight(1f),
                            shape = RoundedCornerShape(10.dp),
                            colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.orange_vp))
                        ) {
                            // this is the RowScope of the button's content lambda, passed on so
                            // the label can be placed inside that scope.
                            ComposableSingletonsDetailsScreenKt.listenLabel(this)
                        }
                    }
                    println("pdf option"+detailsViewModel.pkOptions.pdf)
                    if(detailsViewModel.pkOptions.pdf) {
                        Button(
                            onClick = { OpenPdfAction(context, issue, title) },
                            modifier = Modifier.padding(8.dp).weight(1f),
                            shape = RoundedCornerShape(10.dp),
                            colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.orange_vp))
                        ) {
                            ComposableSingletonsDetailsScreenKt.readLabel(this)
                        }
                    }
                }
            }
            // This button sits outside the Row and its condition, so it is shown whether or not a
            // download is running. Its click passes the MutableState objects themselves, not their
            // current values, to DownloadClickAction.
            Button(
                onClick = { DownloadClickAction(isDownloading,issue,downloadProgress) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.blue_vp))
            ) {
                // animatedProgress is fixed when this object is constructed, so the progress shown
                // here changes only when a new DetailContentActions is built with a new value.
                DetailDownloadContent(isDownloading,animatedProgress)
            }
        }
    }
}
