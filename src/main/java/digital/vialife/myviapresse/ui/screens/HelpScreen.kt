/*
 * Builds the help screen: a scaffold whose white top bar shows the title "Aide" and a back button,
 * over a lazy list. The list body comes from helpScreenItems, which adds one item whose content is
 * ComposableSingletonsHelpScreenKt.helpItem. Separate composables lay out section titles, a
 * contact card, orange labels and a password-reset button. Taps on the card become implicit
 * intents, a mailto compose intent or a dial intent, started from the composition's Context with
 * failures caught and printed. The button opens a web page through a remembered ACTION_VIEW
 * intent.
 */
package digital.vialife.myviapresse.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import digital.vialife.myviapresse.R

@Destination
@Composable
fun HelpScreen(navigator: DestinationsNavigator) {
    // Scaffold places the top bar above the content slot; navigationIcon takes a composable
    // lambda, and helpScreenContent fills the body.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { TopBarTitle("Aide", 2) },
                navigationIcon = if (navigator != null) {
                    { helpScreenNavigationIcon(navigator) }
                }
                else {
                    null
                },
                backgroundColor = Color.White
            )
        },
        content = { helpScreenContent() }
    )
}

/**
 * The title fills the bar's width after a 5dp start inset; maxLines caps wrapping, so HelpScreen's
 * value of 2 lets a long title use two lines before the rest is clipped.
 */
@Composable
fun TopBarTitle(title: String, maxLines: Int) {
    Text(
        text = title,
        modifier = Modifier.fillMaxWidth().padding(start = 5.dp),
        maxLines = maxLines
    )
}

/**
 * Uses NavigateUpAction(navigator) as the click handler and
 * ComposableSingletonsHelpScreenKt.backIcon as the button content, so the look of the icon and the
 * up navigation are defined outside this function.
 */
@Composable
fun helpScreenNavigationIcon(navigator: DestinationsNavigator) {
    IconButton(
        onClick = NavigateUpAction(navigator),
        content = ComposableSingletonsHelpScreenKt.backIcon
    )
}

/**
 * The whole help page is one item (ComposableSingletonsHelpScreenKt.helpItem).
 */
fun LazyListScope.helpScreenItems() {
    item(content = ComposableSingletonsHelpScreenKt.helpItem)
}

/**
 * Opens a mail app on a new message to the given addresses.
 */
fun cardFirstElementClick(emailAddress: Array<String>, subject: String, context: Context) {
    // ACTION_SENDTO with a bare mailto: URI narrows the apps that can resolve it to email clients;
    // EXTRA_EMAIL expects a String array, which is why the recipients are passed as Array<String>.
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        .putExtra(Intent.EXTRA_EMAIL, emailAddress)
        .putExtra(Intent.EXTRA_SUBJECT, subject)
    // startActivity throws when no app handles the intent; the catch keeps a tap from crashing the
    // screen, and the error only goes to standard output.
    try {
        context.startActivity(intent)
    } catch (ex: Exception) {
        println("error = ${ex.message}")
    }
}

/**
 * Opens the dialer on the support number shown in cardElement.
 */
fun cardThirdElementClick(context: Context) {
    // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is needed
    // and the user still presses call; the catch covers devices that have no dialer.
    try {
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:0123456789")))
    } catch (ex: Exception) {
        println("error = ${ex.message}")
    }
}

/**
 * The 10dp top padding separates the list from the bar; the items come from a LazyListScope
 * extension, so the list body is declared apart from the LazyColumn.
 */
@Composable
fun helpScreenContent() {
    LazyColumn(modifier = Modifier.padding(top = 10.dp)) {
        helpScreenItems()
    }
}

/**
 * height(50.dp) followed by wrapContentHeight lets the text measure at its natural height and be
 * centred vertically inside the 50dp row, indented 20dp.
 */
@Composable
fun titleElement(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .padding(start = 20.dp)
            .wrapContentHeight(),
        fontSize = 20.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

/**
 * The card has two tappable blocks split by a divider: email, then phone. The address and number
 * that are displayed are literals separate from the values the click handlers use, so changing one
 * of them means changing the other too.
 */
@Composable
fun cardElement() {
    // Read during composition because the clickable lambdas run later, outside composition, where
    // LocalContext cannot be read.
    val context = LocalContext.current
    val emailAddress = arrayOf("support@shop.example")
    Card(
        modifier = Modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        backgroundColor = Color(0xFFFCFCFC)
    ) {
        Column {
            // clickable on the whole Column makes the label and the address one touch target.
            Column(modifier = Modifier
                .clickable {
                    cardFirstElementClick(emailAddress, "", context)
                }) {
                Row {
                    Text(
                        text = "Par email :",
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp)
                            .wrapContentHeight(),
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                        fontWeight = FontWeight.W600,
                    )
                }
                Text(
                    text = "support@shop.example",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 40.dp, bottom = 8.dp)
                        .wrapContentHeight(),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W400,
                )
            }
            // The 80dp horizontal padding shortens the divider so it spans only the middle of the
            // card.
            Divider(modifier = Modifier.padding(horizontal = 80.dp), color = Color.Black.copy(alpha = 0.2f))
            // The whole phone block, including the opening hours and the price note, is a single
            // touch target that opens the dialer.
            Column(modifier = Modifier
                .clickable {
                    cardThirdElementClick(context)
                }) {
                Text(
                    text = "Par téléphone :",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                        .padding(start = 40.dp)
                        .wrapContentHeight(),
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight.W600,
                )
                Text(
                    text = "01 23 45 67 89 (code 10)",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 40.dp)
                        .wrapContentHeight(),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W400,
                )
                Text(
                    text = "Du lundi au vendredi",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 40.dp, top = 4.dp)
                        .wrapContentHeight(),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W400,
                )
                Text(
                    text = "De 9H à 18h",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 40.dp, top = 4.dp)
                        .wrapContentHeight(),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W400,
                )
                Text(
                    text = "Prix d'un appel local",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 40.dp, top = 8.dp)
                        .wrapContentHeight(),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W200,
                )
            }
        }
    }
}

/**
 * Orange, centred label that uses the same 50dp row centred with wrapContentHeight as
 * titleElement; the colour comes from R.color.orange_vp.
 */
@Composable
fun textElement(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .wrapContentHeight(),
        color = colorResource(id = R.color.orange_vp),
        fontSize = 16.sp,
        textAlign = TextAlign.Center,
        fontWeight = FontWeight.W600,
    )
}

/**
 * Full-width, rounded button in R.color.blue_vp with white text that opens the password-reset page
 * in whatever app handles web URLs.
 */
@Composable
fun buttonElement() {
    // remember keeps one Intent across recompositions, so the URI is parsed once each time the
    // button enters composition and not on every redraw.
    val forgotPasswordIntent = remember {
        Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/customer/account/forgotpassword/"))
    }
    // The onClick lambda captures this Context, since LocalContext is not readable when the click
    // is handled.
    val context = LocalContext.current
    Button(
        onClick = { context.startActivity(forgotPasswordIntent) },
        modifier = Modifier
            .padding(start = 8.dp, top = 8.dp, end = 8.dp)
            .height(50.dp)
            .fillMaxWidth(),
        shape = RoundedCornerShape(32.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colorResource(id = R.color.blue_vp),
            contentColor = Color.White
        )
    ) {
        Text(
            text = "Réinitialisez votre mot de passe",
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.Left
        )
    }
}
