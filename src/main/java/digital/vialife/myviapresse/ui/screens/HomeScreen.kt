/*
 * Builds the library home screen with Jetpack Compose. HomeScreen starts the library fetch on
 * LibraryViewModel and shows a spinner or an offline message while loadLibrary is false; once it
 * is true, it draws a top bar and ListOfMagazine. ListOfMagazine writes the current network status
 * into the shared userState, then picks between offlineLibrary, which lists titles stored on the
 * device, and a two-column grid of the view model's library. In the grid, a logged-in user with
 * downloaded issues also gets ListOfMagazineHeader, a horizontal row of those local issues above
 * the covers. Taps on covers, the profile icon and the see-more link all go through the
 * DestinationsNavigator.
 */
package digital.vialife.myviapresse.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar as MaterialTopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.jaltabex.presskit.Models.PKError
import com.jaltabex.presskit.Models.PKIssue
import com.jaltabex.presskit.Models.PKTitle
import com.jaltabex.presskit.Models.Press
import com.jaltabex.presskit.Models.completionHandler
import digital.vialife.myviapresse.R
import digital.vialife.myviapresse.destinations.DetailsScreenDestination
import digital.vialife.myviapresse.destinations.LoginScreenDestination
import digital.vialife.myviapresse.destinations.MagazinesListScreenDestination
import digital.vialife.myviapresse.destinations.ProfileScreenDestination
import digital.vialife.myviapresse.ui.design.ImageCard
import digital.vialife.myviapresse.ui.tools.Settings
import digital.vialife.myviapresse.ui.tools.TopAppBar
import digital.vialife.myviapresse.viewmodel.LibraryViewModel
import digital.vialife.myviapresse.viewmodel.userState

/**
 * Chooses between a waiting view and the library from loadLibrary; the network flag it stores in
 * userState drives both the waiting view's content and ListOfMagazine's offline choice.
 */
@Composable
fun HomeScreen(navigator: DestinationsNavigator, model: LibraryViewModel = viewModel()) {
    println("homescreen")
    // Read once per composition: the branch below follows this value, so the library appears only
    // when a recomposition sees loadLibrary as true.
    val isLibraryLoad = model.loadLibrary
    val userstate = userState.current
    // The library loads once this screen is composed: the answer then lands on state the app already holds.
    LaunchedEffect(model) { model.fetchLibrary() }

    // This writes the network flag into the shared user state on every recomposition.
    // ListOfMagazine reads that flag again to choose between the online grid and offlineLibrary.
    userstate.isNetworkAvailable = Press.isNetworkAvailable(LocalContext.current)
    println("status + "+model.loadLibrary)
    println("status + " + model.loadLibrary)
    if (!isLibraryLoad) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        )
        {
            // Uses the flag just written above: offline with no loaded library shows a message,
            // and online shows a spinner while loadLibrary stays false.
            if (!userState.current.isNetworkAvailable) {
                Text("Aucun magazine hors connexion")
            } else {
                CircularProgressIndicator()
            }
        }
    } else if (isLibraryLoad) {
        Column(
            modifier = Modifier
                .fillMaxSize()
        ) {
            TopAppBarLibrary(title = "Bibliothèque", navigator = navigator)
            println(model.loadLibrary)
            // ListOfMagazine gets model.library as its list and the model itself, but the grid
            // reads libraryViewModel.library.
            if(model.loadLibrary==true){   ListOfMagazine(
                model.library,
                model,
                navigator = navigator
            )}
        }
    }
}

/**
 * Lists the titles held on the device, for use without network; each row gets all titles, its own
 * index and every local issue.
 */
@Composable
fun offlineLibrary(navigator: DestinationsNavigator) {
    println("offlineLibrary")
    val context = LocalContext.current
    val issues = Press.fetchLocalIssues(context)
    // Plain local, not Compose state: the Column below sees only what the handler assigned before
    // it is built, and a later assignment causes no recomposition.
    var titles: List<PKTitle> = listOf()

    Press.getLocalTitles(context, object : completionHandler<List<PKTitle>, PKError> {
        override fun succeed(memo: List<PKTitle>?) {
            println("succeed")
            println(memo)
            // A null memo leaves titles empty, so the no-magazine message is shown.
            memo?.let {
                println("signin")
                println(memo)
                titles = memo

            }

        }

        // Failure is only logged; titles stays empty and the same message appears.
        override fun failed(error: PKError?) {
            println("failed")
            println(error?.code)
            println(error?.desc)
        }
    })
    println("after fetch")

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TopAppBar(title = "Bibliothèque")
        if (titles.isEmpty()) {
            Text("Aucun magazine hors connexion")
        } else {
            LazyColumn() {
                items(titles.size) { index: Int ->
                    OfflineLibraryItem(titles, index, issues, navigator)

                }
            }
        }
    }
}

 /**
  * Library top bar: the title is painted with a linear gradient built from the colour resource ids
  * in Settings.GradientColorsBlue, and the single action opens the profile screen. The white
  * background and zero elevation let it sit flush with the screen.
  */
 @Composable
 fun TopAppBarLibrary(title: String, navigator: DestinationsNavigator) {
    MaterialTopAppBar(
        title = {
            Text(
                text = title, modifier = Modifier
                    .padding(start = 10.dp),
                fontSize = 30.sp,
                fontWeight = FontWeight.SemiBold,

                style = TextStyle(
                    brush = Brush.linearGradient(
                        colors = Settings.GradientColorsBlue.map { color ->
                            colorResource(id = color)
                        }
                    )
                ),
            )
        },
        actions = {
            IconButton(onClick = { navigator.navigate(ProfileScreenDestination()) }, content = ComposableSingletonsHomeScreenKt.accountIcon)
        },
        backgroundColor = Color.White,
        contentColor = Color.Black,
        elevation = 0.dp,

    )
}


/**
 * Draws either the offline list or the online grid, depending on the network status it re-checks
 * and writes into userState on each recomposition.
 */
@Composable
fun ListOfMagazine(
    listOfMagazine: ArrayList<PKIssue>,
    libraryViewModel: LibraryViewModel,

    navigator: DestinationsNavigator
) {

    val scrollPos = remember {mutableStateOf(0f)}
    val model = userState.current
    val intent = remember { Intent(Intent.ACTION_VIEW, Uri.parse("subscribeURL")) }
    val context = LocalContext.current
    model.isNetworkAvailable=Press.isNetworkAvailable(context)
    println(model.isNetworkAvailable)

    println("offline check" + Press.isNetworkAvailable(context))
    println("list mag"+listOfMagazine.size)

    // This state drives both the grid and the scroll threshold below, which is library.size / 2 -
    // 2. For example, with 10 issues the threshold is index 3, and with fewer than 4 issues it is
    // negative, so the flag is true from the start.
    val state = rememberLazyGridState()
    // True once the user has scrolled past roughly half of the library
    val shouldShowScrollToTop by remember { derivedStateOf { state.firstVisibleItemIndex >= (libraryViewModel.library.size / 2 - 2) } }
    // The offline branch shows neither the grid nor the login redirect.
    if (!model.isNetworkAvailable  ) {

        offlineLibrary( navigator)
    }else {
        println("cat size = " + libraryViewModel.library.size)
        // A logged-out user is sent to the login screen, but the grid below is still built.
        LaunchedEffect(model.isLoggedIn) { if (!model.isLoggedIn) navigator.navigate(LoginScreenDestination()) }
        // Item order is: the optional header (only when logged in with at least one local issue),
        // the recent-issues title, then one cell per library issue; the two full-width items each
        // take a whole row through GridItemSpan(2).
        LazyVerticalGrid(columns = GridCells.Fixed(2), state = state) {

            if (model.isLoggedIn){

                // Queried on each grid build only to decide whether the header appears;
                // ListOfMagazineHeader fetches the local issues again itself.
                val  localIssues = Press.fetchLocalIssues(context)
                println("catite"+ localIssues.size)
                if(localIssues.size>0) {
                    item(span = { GridItemSpan(2) }) {
                        ListOfMagazineHeader(navigator, libraryViewModel)
                    }
                }
            }
          item(span = { GridItemSpan(2) }) {
              ComposableSingletonsHomeScreenKt.recentIssuesTitle(this)
          }
            // MagazineGridItem gets the whole list plus the index and picks the issue itself, so
            // each cell depends on library still holding that entry when it composes.
            itemsIndexed(
                libraryViewModel.library
            )
            { index, _ ->
                MagazineGridItem(
                    libraryViewModel.library,
                     navigator,
                    "test descrip",
                    index
                )
            }

        }
        println("item visible " + state.firstVisibleItemIndex)
        println("size " + libraryViewModel.catalog.size)
    }
}

/**
 * Header above the grid: a heading with a see-more link to the magazines list, then a horizontal
 * row with one entry per issue stored on the device.
 */
@Composable
fun ListOfMagazineHeader(
    navigator: DestinationsNavigator,
    libraryViewModel: LibraryViewModel

) {
    val context = LocalContext.current

    val issues = Press.fetchLocalIssues(context)

    println("catite"+ issues.size)

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "En cours de lecture",
                modifier = Modifier.widthIn(0.dp, 250.dp),
                fontSize = 22.sp,
                fontWeight = FontWeight.W800
            )
             Text(
                 text = "Voir plus",
                 color = colorResource(id = R.color.blue_vp),
                 fontSize = 16.sp,
                 modifier = Modifier
                     .padding(horizontal = 0.dp, vertical = 0.dp)
                     .clickable(onClick = {
                         navigator.navigate(MagazinesListScreenDestination())
                     }),
                 fontWeight = FontWeight.W600,)
        }

        LazyRow{
           println("library dl "+issues.size)
            // With no local issues the row stays empty; ListOfMagazine only adds this header when
            // the count is above zero.
            if(issues.size>0){
                items(issues.size) { index: Int ->
                    HomeScreenDownloadedItemItemsDefault4(issues,navigator,"test descrip")(this, index)
                }

            }
        }


    }


}

/**
 * One cell of the library grid: the cover of items[index], which opens the details screen. Same
 * content as the downloaded row's item, without the parent-width share (a grid cell has its own).
 */
@Composable
fun MagazineGridItem(
    items: List<Any>,
    navigator: DestinationsNavigator,
    description: String,
    index: Int
) {
    // Precondition: index is within items and that entry is a PKIssue; otherwise the lookup or
    // cast throws. The issue is passed whole to DetailsScreenDestination, and its title, key and
    // name go to ImageCard.
    val item = items[index] as PKIssue
    Box(
        modifier = Modifier
            .clickable { navigator.navigate(DetailsScreenDestination(item)) }
            .padding(8.dp),
        contentAlignment = Alignment.TopStart,
    ) { ImageCard(description, item.title, item.key, item.name) }
}
