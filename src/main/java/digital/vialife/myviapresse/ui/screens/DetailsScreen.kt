package digital.vialife.myviapresse.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.widget.TextView
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ProgressIndicatorDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.jaltabex.presskit.Models.Mode
import com.jaltabex.presskit.Models.PKDelegate
import com.jaltabex.presskit.Models.PKError
import com.jaltabex.presskit.Models.PKIssue
import com.jaltabex.presskit.Models.PKTitle
import com.jaltabex.presskit.Models.Press
import digital.vialife.myviapresse.R
import digital.vialife.myviapresse.viewmodel.DetailsViewModel
import digital.vialife.myviapresse.viewmodel.userState

@OptIn(ExperimentalMaterialApi::class)
@Composable
@Destination(navArgsDelegate = IssueNavArgs::class)
fun DetailsScreen(
    navigator: DestinationsNavigator, model: DetailsViewModel = viewModel(), issue: PKIssue
){

  System.out.println("detail view")
  // Login state is read from Press.gotUser() each time this body runs, so the check at the content
  // stage always uses the current value.
  userState.current.isLoggedIn = Press.gotUser()
  System.out.println("gotUser detail = " + Press.gotUser())
  LaunchedEffect(issue) { model.fetchDetails(issue) }

  Scaffold(
      topBar = {
        TopAppBar(
            title = { Text("") },
            navigationIcon = if (navigator != null) {
              { NavigationIconButton(navigator).Content() }
            } else null,
            backgroundColor = Color.White
        )
      }
  ) {
    // Only logged-in users get content; otherwise the Scaffold body stays empty under the top bar.
    if (userState.current.isLoggedIn){
      DetailContentView(model, issue)
    }

  }

}
@Composable
fun DetailNotConnected(detailsViewModel : DetailsViewModel, navController: NavController, issue: PKIssue){
  // The cover address is built from the issue's title and key and always asks for the medium size.
  val coverUrl = "https://api.publisher.example/v3/title/" + issue.title + "/issue/" + issue.key + "/cover/medium"
  val configuration = LocalConfiguration.current
  System.out.println("buff" + issue.volume)
  val detailsIssue = detailsViewModel.detailsIssue
  // remember keeps one Intent across recompositions, so it is created only on first composition.
  val intent = remember { android.content.Intent(Intent.ACTION_VIEW, Uri.parse("subscribeURL")) }
  val context = LocalContext.current
  val screenHeight = configuration.screenHeightDp.dp
  // The cover card is 45% of the screen height, for example 800dp gives 360dp.
  val mcardSize = ((screenHeight * 45) / 100)
  LazyColumn(
      modifier = Modifier.fillMaxWidth(),
      contentPadding = PaddingValues(16.dp), // Define il padding esterno
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally
  ) {
    item {
      // --- 1. Card principale della copertina ---
      DetailNotConnectedCard(mcardSize.value,coverUrl)(this)
    }
    item {
      // --- 2. Sezione Dettagli ---
      with(DetailNotConnectedHeader(detailsIssue,issue)) { Content() }
    }
    item {
     with(DetailNotConnectedButtons(navController,context,intent)) { Content() }
    }
  }
}
@Composable
fun DetailContentView(detailsViewModel : DetailsViewModel,issue: PKIssue){
  val configuration = LocalConfiguration.current

  val screenHeight = configuration.screenHeightDp.dp
  // Same sizing as the logged-out view: 45% of screen height, for example 640dp gives 288dp.
  val mcardSize = ((screenHeight * 45) / 100)
  val detailsIssue = detailsViewModel.detailsIssue

  System.out.println("detail content ici")

  // A fresh PKTitle is built on every recomposition and filled from the issue before getOptions
  // uses it.
  var title = PKTitle();
  var loadDetail = detailsViewModel.loadDetails

  val isDownloading = remember { mutableStateOf(false) } // État de téléchargement
  // Progress starts at 0.1f rather than 0, so a short arc is visible before the first progress
  // callback arrives.
  val downloadProgress = remember { mutableStateOf(0.1f) } // Progression (0.0 à 1.0)

  // The indicator follows this animated value, which eases toward downloadProgress instead of
  // jumping to it.
  val animatedProgress =
      animateFloatAsState(targetValue = downloadProgress.value,animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec).value

  System.out.println(issue.name)
  System.out.println(issue)
  System.out.println(issue.key)
  title.name = issue.name.toString();
  Html.fromHtml("<b><i>AU-DELA DE L'IDOLE : L'homme, Ce qu'on n'a jamais dit<\\/i><\\/b><br\\/><br\\/>TOUT SUR SA SERIE NETFLIX<br\\/>RENAUD : L'hommage surprise<br\\/>NATHALIE BAYE : Maintenant, elle peut tout dire<br\\/>JEAN-BAPTISTE GUEGAN \\\"Son succes est eternel\\\"<br\\/>LES ANNEES SALUT LES COPAINS \\\"Souvenirs Souvenirs\\\"<br\\/>LAETICIA HALLYDAY, sa nouvelle famille")

  title.ref = issue.title.toString()
  val coverUrl = "https://api.publisher.example/v3/title/" + issue.title + "/issue/" + issue.key + "/cover/medium"
  System.out.println("detail content");
  System.out.println("catalog loaded " + loadDetail)
  val context = LocalContext.current
  // This must come after title.name and title.ref are set, since the same title object is passed
  // in.
  LaunchedEffect(issue) { detailsViewModel.getOptions(issue, title) }
  System.out.println("option pdf" + detailsViewModel.pkOptions.pdf)

  LazyColumn(
      modifier = Modifier.fillMaxWidth(),
      contentPadding = PaddingValues(16.dp), // Define il padding esterno
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally
  ) {
    item {
       DetailContentCover(mcardSize,coverUrl)
    }
    item {
      // --- 2. Sezione Dettagli ---
        DetailContentInfo(detailsIssue,issue)
    }
    System.out.println("load option" + detailsViewModel.loadOption)
    // The download row is only added once options have loaded; until then the list shows cover,
    // info and footer only.
    if (detailsViewModel.loadOption) {
      item {
        DetailContentActions(
            isDownloading,
            detailsViewModel,
            context,
            issue,
            title,
            downloadProgress,
            animatedProgress
        )(this)
      }
    }
    item {
      DetailContentDescription(detailsIssue)(this)
    }

  }

}

/**
 *
 * DetailViewtest
 *
 * Composable che gestisce l'interfaccia utente con un pulsante di download che mostra la progressione.
 *
 * @param detailsViewModel Istanza del ViewModel.
 * @param issue L'oggetto PKIssue da scaricare.
 */
@Composable
fun DetailViewtest(detailsViewModel: DetailsViewModel, issue: PKIssue) {

    // -----------------------------------------------------------
    // DICHIARAZIONI DI STATO (STATE)
    // -----------------------------------------------------------

    // isDownloading: Stato che indica se l'operazione di download è in corso.
    var isDownloading by remember { mutableStateOf(false) }

    // downloadProgress: Stato che contiene il valore di avanzamento.
    // Questo valore aggiorna dinamicamente il CircularProgressIndicator.
    var downloadProgress by remember { mutableStateOf(0.1f) }

    // animatedProgress: Progresso animato.
    // "animateFloatAsState" rende il movimento della barra di progresso fluido.
    val animatedProgress =
        androidx.compose.animation.core.animateFloatAsState(
                targetValue = downloadProgress,
                animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec
            )
            .value

    System.out.println("Recompose view")

    // -----------------------------------------------------------
    // LOGICA DI DOWNLOAD
    // -----------------------------------------------------------

    // Funzione di utilità per avviare il download.
    val onDownloadClick: () -> Unit = {
        println("click download")

        // Controlla se un download non è già in corso per evitare avvii multipli.
        if (!isDownloading) {
            // Set before the download starts so that a second tap during the download falls
            // through the check above and is ignored.
            isDownloading = true
            // Callback che gestisce l'aggiornamento del progresso e del completamento.
            val deleg =
                object : PKDelegate {
                    /**
                     * onProgress: Aggiorna la variabile "downloadProgress" con il valore fornito.
                     */
                    override fun downloadProgressUpdated(progress: Float) {
                        println("onProgress $progress")
                        // Aggiorna lo stato con il nuovo valore di avanzamento.
                        downloadProgress = progress
                    }

                    /**
                     * onComplete: Chiamato al termine del download.
                     * Reimposta lo stato di download per ripristinare l'interfaccia.
                     *
                     * @param success true se il download ha avuto successo, false altrimenti.
                     */
                    fun onComplete(success: Boolean) {
                        // Imposta il progresso finale a 1.0f
                        downloadProgress = 1.0f
                        // On success the progress drops back to 0.0f; on failure it stays at 1.0f.
                        // The indicator is hidden either way once isDownloading is false.
                        if (success) {
                            downloadProgress = 0.0f
                        }
                        // Reimposta lo stato per consentire un nuovo download.
                        isDownloading = false
                    }

                    override fun downloadCompleted(mode: Mode, withPdf: Boolean) = onComplete(true)

                    override fun downloadCompletedWithError(error: PKError) = onComplete(false)
                }
            // Avvia il download del magazine in formato PDF.
            Press.downloadMag(issue, true, deleg)
        }
    }

    // -----------------------------------------------------------
    // UI (INTERFACCIA UTENTE)
    // -----------------------------------------------------------

    Button(
        onClick = { onDownloadClick() },
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp), // Padding fisso
        colors =
            ButtonDefaults.buttonColors(
                backgroundColor = colorResource(id = R.color.blue_vp) // Colore di sfondo
            ),
        shape = RoundedCornerShape(10.dp)
    ) {
        // Testo dinamico che cambia quando il download è in corso.
        Text(
            text = if (isDownloading) "En cours de Téléchargement" else "Télécharger",
            color = Color.White // Colore del testo
        )

        // -----------------------------------------------------------
        // INDICATORE DI AVANZAMENTO (CIRCULAR PROGRESS INDICATOR)
        // -----------------------------------------------------------

        // Mostra l'indicatore SOLO se isDownloading è TRUE.
        if (isDownloading) {
            // The indicator is drawn inside the button, next to the label, only while a download
            // is running.
            CircularProgressIndicator(
                // Mostra la percentuale effettiva del download.
                progress = animatedProgress,
                color = colorResource(id = R.color.orange_vp),
                modifier = Modifier.size(28.dp)
                    .padding(start = 4.dp) // Spaziatura per staccarlo dal testo
            )
        }
    }
}

/**
 * Shows HTML in a platform TextView because Compose Text here takes plain strings.
 */
@Composable fun HtmlText(html: String, modifier: Modifier = Modifier) {
  val factory = { context: Context -> TextView(context) }
  // Keyed on html, so the update lambda is rebuilt only when the markup changes, and AndroidView
  // then reapplies it.
  val update = remember(html) {
    { view: TextView ->
      view.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT))
    }
  }
  // factory creates the TextView once; update runs after creation and again when the update lambda
  // changes.
  AndroidView(
      factory = factory,
      modifier = modifier,
      update = update
  )
}
