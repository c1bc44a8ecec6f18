/*
 * Shows the account screen for a logged-in user. It reads the shared userState object and
 * refreshes its network flag, then either draws the account content or leaves the login redirect
 * to the LaunchedEffect. The account content asks ProfileViewModel to load the user, then shows a
 * card with the avatar, name and email, followed by a list of action buttons. Stored downloads are
 * measured by walking a "downloads" folder under the app's files directory, and that total appears
 * on a button. The button opens a confirmation dialog that deletes the same folder. Signing out
 * clears the shared logged-in flag, calls the library sign-out and navigates to login.
 */
package digital.vialife.myviapresse.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.jaltabex.presskit.Models.PKError
import com.jaltabex.presskit.Models.Press
import com.jaltabex.presskit.Models.completionHandler
import digital.vialife.myviapresse.destinations.LoginScreenDestination
import digital.vialife.myviapresse.ui.tools.TopAppBar
import digital.vialife.myviapresse.viewmodel.ProfileViewModel
import digital.vialife.myviapresse.viewmodel.userState
import java.io.File
import java.text.DecimalFormat

@Destination
@Composable
fun ProfileScreen(
    navigator: DestinationsNavigator,
    profileViewModel: ProfileViewModel = viewModel()
){
    // The object comes from the userState composition local, so screens reading the same local see
    // the flags written here. isNetworkAvailable is overwritten on every recomposition of this
    // screen.
    val vm = userState.current
    val context = LocalContext.current
    vm.isNetworkAvailable = Press.isNetworkAvailable(context)

    // A logged-in user sees the account content; a user who reaches this screen logged out is sent
    // to the login destination, once (signing out here navigates there itself).
    LaunchedEffect(Unit) { if (!vm.isLoggedIn) navigator.navigate(LoginScreenDestination()) }
    // Logged-out users get no content at all during the frame before the effect navigates away.
    if(vm.isLoggedIn){
        accountConnected(navigator, profileViewModel)
    }

  }

@Composable
fun accountConnected(
    navigator: DestinationsNavigator,
    profileViewModel: ProfileViewModel){

    val vm = userState.current
    val context = LocalContext.current

        //get dir size
    val dirSize =   dirSize(File(context.filesDir.absolutePath + File.separator + "downloads"))

        // A 0-byte total becomes "0MB", and 1,536 bytes become "1.5 KB".
        val fileSize : String = getFileSize(dirSize)
        println("dirsize = ${fileSize}")

    // The dialog flag is remembered across recompositions and passed to alertStockage, which sets
    // it back to false on Confirm, Dismiss or an outside tap.
    val openDialog = remember { mutableStateOf(false) }

        // The effect is keyed on the view model instance, so getUser runs once when the screen
        // enters or the instance changes, not on each recomposition.
        LaunchedEffect(profileViewModel) { profileViewModel.getUser() }
        val userName = profileViewModel.user.first_name + "  " + profileViewModel.user.account.last_name
        val email = profileViewModel.user.account.email

        println("account = ${userName}")
        println("email = ${profileViewModel.user.email}")
        val subscribeIntent = remember {
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("Setting.subscribeURL")
            )
        }
        val contactIntent = remember {
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://www.shop.example/nous-contacter")
            )
        }
        val aboutIntent = remember {
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("Setting.aboutURL")
            )
        }
        val termsIntent = remember {
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://api.example/v3/terms/app")
            )
        }
        val faqIntent = remember {
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("Setting.faqURL")
            )
        }


        // The dialog is composed only while the flag is true, so resetting the flag removes it.
        if(openDialog.value){
            alertStockage(openDialog)
        }


        Box(modifier = Modifier.fillMaxSize()){

            Column() {
                TopAppBar("Mon compte")

                Card(
                    modifier = Modifier
                        .fillMaxWidth(0.9f)
                        .padding(15.dp)
                        .align(alignment = Alignment.CenterHorizontally),
                    shape = RoundedCornerShape(15.dp),
                    backgroundColor = Color(0xFFF3F3F4),
                    elevation = 5.dp
                ) {
                    Column(
                    ) {

                        AccountConnectedUserLines(profileViewModel)

                    }
                }

                Card(
                modifier = Modifier
                    .fillMaxWidth()
                        .padding(0.dp, 10.dp, 0.dp, 0.dp),
                elevation = 0.dp
            ){

                    val list = listOf("Gérer mon abonnement", "Modifier mon profil", "Changer mon mot de passe", "Gérer mes newsletters")
                LazyColumn(modifier = Modifier.padding(0.dp, 10.dp, 0.dp, 0.dp)
                ){
                    item {
                        // The tap only asks for confirmation; files are deleted solely by the
                        // dialog's Confirm button.
                        TextButton(onClick = { openDialog.value = true }) {
                            Text("Supprimer les fichiers téléchargés (${fileSize})")
                        }
                    }
                    item {
                        TextButton(onClick = {
                            try {
                                // startActivity throws when no installed app can handle
                                // ACTION_VIEW for the URI. The catch logs the message, so the tap
                                // does nothing instead of crashing.
                                context.startActivity(termsIntent)
                            }catch (ex : Exception){
                                println("error = ${ex.message}")
                            }
                        }) {
                            Text("Conditions Général")
                        }
                    }
                    item { TextButton(onClick = NavigateToContactClick(navigator)) { Text("Contact") } }
                    item {
                        // The shared flag is cleared before navigating, so the ProfileScreen check
                        // treats the user as logged out. Navigation does not depend on the
                        // sign-out outcome, because its callback only logs.
                        TextButton(onClick = {
                            vm.isLoggedIn = false
                            signOut()
                            navigator.navigate(LoginScreenDestination())
                        }) {
                            Text("Se déconnecter")
                        }
                    }
                }

            }
            }

        }
}

/**
 * The avatar, name and email of the account, inside the card's column; nothing before the view
 * model reports gotAccount.
 */
@Composable
fun AccountConnectedUserLines(profileViewModel: ProfileViewModel) {
    // Until gotAccount is true, the card's column stays empty rather than showing blank name and
    // email fields.
    if (profileViewModel.gotAccount) {
        Box(modifier = Modifier.height(75.dp)) {
            Image(
                imageVector = Icons.Default.Person,
                contentDescription = "content description",
                modifier = Modifier.fillMaxSize()
            )
        }
        Text(
            text = profileViewModel.user.first_name + "  " + profileViewModel.user.account.last_name,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            fontSize = 18.sp,
            fontWeight = FontWeight.W600,
            textAlign = TextAlign.Center
        )
        Text(
            text = profileViewModel.user.email,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(8.dp),
            fontSize = 18.sp,
            fontWeight = FontWeight.W600,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Returns the total length in bytes of all regular files under dir, descending into
 * subdirectories. Directory entries add nothing themselves, and a dir that does not exist gives 0.
 */
private fun dirSize(dir: File): Long {
    var result: Long = 0
    if (dir.exists()) {
        val fileList = dir.listFiles()
        for (i in fileList!!.indices) {
            // Recursive call if it's a directory
            if (fileList[i].isDirectory) {
                result += dirSize(fileList[i])
            } else {
                // Sum the file size in bytes
                result += fileList[i].length()
            }
        }
    }
    return result // return the file size
}

/**
 * Formats a byte count with binary (1024) steps and at most one decimal. For example, 5,242,880
 * gives log10 6.72 / 3.01 = 2.23, which truncates to 2, so the result is 5,242,880 / 1024² = "5
 * MB".
 */
private fun getFileSize(size: Long): String {

    // This return comes before log10, which would give negative infinity for 0. Its text has no
    // space before the unit, unlike the other results.
    if (size <= 0) return "0MB"
    val units = arrayOf("B", "KB", "MB", "GB", "TB")
    // This is the floor of the base-1024 logarithm, which indexes units: 500 bytes gives 0.896,
    // which truncates to 0, so the result is "500 B".
    val digitGroups = (Math.log10(size.toDouble()) / Math.log10(1024.0)).toInt()
    return DecimalFormat("#,##0.#").format(size / Math.pow(
        1024.0,
        digitGroups.toDouble()
    )) + " " + units[digitGroups]
}

@Composable
fun alertStockage(openDialog: MutableState<Boolean>){


    val context = LocalContext.current

    AlertDialog(
        onDismissRequest = {
            // Dismiss the dialog when the user clicks outside the dialog or on the back
            // button.
            openDialog.value = false
        },
        confirmButton = {
                TextButton(
                     onClick = {

                                val isFolderExisting =  File(context.filesDir.absolutePath + File.separator + "downloads").exists()
                                if(isFolderExisting){
                                    // This deletes the same path that dirSize measures, including
                                    // the folder itself. Setting openDialog to false then
                                    // recomposes accountConnected, which reads the flag, so the
                                    // size label is measured again.
                                    deleteRecursive(File(context.filesDir.absolutePath + File.separator + "downloads"))
                                }
                               openDialog.value = false
                               },
                     ) {
                     Text("Confirm")
                }

        },
        dismissButton = {
                   TextButton(onClick = {
                        openDialog.value = false
                    }) {
                        Text("Dismiss")
                    }

        },
        title = {
            Text(text = "Confirmation")
        },
        text = {
            Text("Voulez-vous vraiment supprimer les fichiers téléchargés ?")
        },
    )
}

/**
 * Children are deleted before their parent because File.delete cannot remove a non-empty
 * directory. A path that does not exist is left alone.
 */
fun deleteRecursive(fileOrDirectory: File) {
    if (fileOrDirectory.exists()) {
        if (fileOrDirectory.isDirectory) for (child in fileOrDirectory.listFiles()) deleteRecursive(
            child
        )
        fileOrDirectory.delete()
    }
}

fun signOut(){
    // The handler's succeed and failed callbacks only print; no app state is changed here.
    Press.signOut(object : completionHandler<Void, PKError>{
        override fun succeed(result: Void?) {
            println("succeed")
            println("test disco")
        }
        override fun failed(error: PKError?) {
            println("failed")
            // The error may be null, so desc is read with a safe call, and "null" is printed in
            // that case.
            println(error?.desc)
        }
    } )
}
