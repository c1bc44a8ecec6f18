/*
 * Shows the locally stored issues in a two-column grid where tapping a cell toggles its selection,
 * and the top-bar delete action removes each selected issue's download folder from app storage.
 * The grid reads a remembered state that holds an immutable list, and every change replaces that
 * whole list so Compose redraws the cells. When delete is pressed with nothing selected, a shared
 * boolean state opens an alert dialog, and that dialog only ever sets the flag back to false.
 * deleteMag turns an issue key into a folder path under the app's files directory and hands an
 * existing folder to deleteRecursive.
 */
package digital.vialife.myviapresse.ui.screens

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.AlertDialog
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.jaltabex.presskit.Models.Press
import digital.vialife.myviapresse.model.MagazineListItem
import digital.vialife.myviapresse.ui.design.ImageCard
import digital.vialife.myviapresse.ui.tools.gsonTransformer
import java.io.File

@Destination
@Composable
fun MagazinesListScreen(navigator: DestinationsNavigator)
{
    println("detail view");
    val context  = LocalContext.current
    // Issues are fetched again on every recomposition, but only the first result seeds maglist
    // because remember has no keys and keeps its initial value.
    val issues = Press.fetchLocalIssues(context)

    // This flag is passed to alertDeleteMag, which closes the dialog by writing false to it.
    val openDialog = remember { mutableStateOf(false) }

    // Initialize maglist items based on the fetched issues
    val maglist = remember {
        // Every issue starts unselected, and the title text is prefixed with "Item ".
        mutableStateOf(issues.map { MagazineListItem(it, "Item ${it.title}", isSelected = false) })
    }

    val items = remember { mutableStateListOf<MagazineListItem>() }
    for (issue in issues) {
        items.add(MagazineListItem(issue, "Item ${issue.title}", isSelected = false))
    }

    // Display the alert dialog if openDialog is true
    if (openDialog.value) {
        // The dialog stays on screen for as long as the flag is true, across recompositions.
        alertDeleteMag(openDialog)
    }

    Scaffold(

        topBar = {
            TopAppBar(title = { Text("My Magazines") },
                navigationIcon =
                {
                    IconButton(onClick = { navigator.navigateUp() }) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "Back")

                    }
                },
                actions = {
                    IconButton(
                        onClick = {
                            val selectedMagazines = maglist.value.filter { it.isSelected }
                            if(selectedMagazines.isEmpty())
                            {
                                // With an empty selection only the dialog opens, and the forEach
                                // and filterNot below leave the list unchanged.
                                openDialog.value = true
                            }
                            selectedMagazines.forEach {
                                // The files are removed on disk first, and the matching entries
                                // are dropped from the grid on the next line.
                                deleteMag(context, it.issue.key)
                            }
                           maglist.value = maglist.value.filterNot { it.isSelected }
                        },
                    ) {
                        Icon(Icons.Default.Delete, contentDescription = "Delete Selected")
                    }

                },
                backgroundColor = Color.White

            )

        },
        content = { padding ->
               LazyVerticalGrid(
                   columns = GridCells.Fixed(2),
                   content = {

                       items(maglist.value.size) { position ->
                           val toggleSelection = remember(maglist, position) {
                               {
                                   // The lambda is remembered per state object and position, and
                                   // it reads maglist.value only when clicked, so it works on
                                   // whatever list is current at that moment.
                                   val titleJson = with(gsonTransformer) { maglist.value.get(position).title.toJson() }
                                   println("issufef " + titleJson)
                                   // The list is rebuilt with only the tapped index flipped. For
                                   // example, tapping position 1 of [unselected, unselected] gives
                                   // [unselected, selected].
                                   maglist.value = maglist.value.mapIndexed { index, item ->
                                       if (position == index) {
                                           item.copy(isSelected = !item.isSelected)
                                       } else {
                                           item
                                       }
                                   }
                               }
                           }
                           // The whole padded cell is the tap target, not just the card.
                           Box(modifier = Modifier.clickable(onClick = toggleSelection).padding(8.dp),)
                           {

                               ImageCard(
                                   contentDescription = "description",
                                   title = maglist.value[position].issue.title,
                                   key = maglist.value[position].issue.key,
                                   name = maglist.value[position].issue.name,

                               )
                               // The Box stacks the green check icon over the card, and only
                               // selected items get it.
                               if (maglist.value[position].isSelected) {
                                   Icon(
                                       imageVector = Icons.Default.Check,
                                       contentDescription = "Selected",
                                       modifier = Modifier.size(40.dp),
                                       tint = Color.Green
                                   )
                               }
                           }
                       }

                   })
        }
    )
}

@Composable
fun alertDeleteMag(openDialog: MutableState<Boolean>)
{
    // Keying on the state object lets the same lambda be reused across recompositions while the
    // same flag is passed in.
    val onDismissRequest = remember(openDialog) { {
        openDialog.value = false
    } }

    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            val onClickConfirmFalse = remember(openDialog) {
                {
                    // This button, the other button and an outside dismiss all do the same thing:
                    // they set the flag to false.
                    openDialog.value = false
                }
            }
            TextButton(
                onClick = onClickConfirmFalse
            ) {
                Text("Deny")
            }
        },
        dismissButton = {
            val onClickConfirmTrue = remember(openDialog) {
                {
                    openDialog.value = false
                }
            }
            TextButton(
                onClick = onClickConfirmTrue
            ) {
                Text("OK")
            }
        },
        title = {
            Text(text = "Alert", color = Color.Red)
        },
        text = {
            Text(text = "No magazine selected.")
        }

    )
}

/**
 * The path is filesDir/downloads/<issueKey>. For example, the key "abc" resolves to the files
 * directory followed by downloads/abc.
 */
fun deleteMag(context: Context,issueKey: String)
{
    val articlePath = context.filesDir.absolutePath + File.separator + "downloads"+ File.separator+ issueKey
    val folderToDelete = File(articlePath)
    // A folder that does not exist is silently skipped, so deleting the same key twice does
    // nothing the second time.
    if (folderToDelete.exists()) {
        deleteRecursive(folderToDelete)
    }
}
