/*
 * Builds the sign-in screen as one composable that keeps the typed email and password in
 * remembered local state and reads a shared user state object from the composition. Pressing the
 * connect button hands both strings to that object in a coroutine. The screen then reacts to the
 * object's flags: it shows an error line on failure, a spinner while busy, and moves to the home
 * destination once logged in. A header card with the logo and titles fills the top third, and two
 * gray links at the bottom open the help destination.
 */
package digital.vialife.myviapresse.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

import digital.vialife.myviapresse.R
import digital.vialife.myviapresse.destinations.HelpScreenDestination
import digital.vialife.myviapresse.destinations.HomeScreenDestination
import digital.vialife.myviapresse.viewmodel.userState

import kotlinx.coroutines.launch

/**
 * Marked as the start destination of the navigation graph, so this is the first screen shown; the
 * navigator it receives serves both the home and the help routes.
 */
@Composable
@Destination(start = true)
fun LoginScreen(navigator: DestinationsNavigator) {

    val context = LocalContext.current
    // Shared between the email field's Next action and the password field's modifier, so pressing
    // Next on the keyboard moves input into the password field.
    val passwordFocusRequester = remember { FocusRequester() }
    // Remembered with remember rather than rememberSaveable, so both strings survive recomposition
    // but are lost on configuration changes such as rotation.
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    val coroutineScope = rememberCoroutineScope()
    // Taken from the composition local on each composition; every later check of isLoggedIn,
    // didFail, isBusy and errorMessage, and the connect call, goes through this reference.
    val user = userState.current
    // Starts false, so the password is masked when the screen first appears; the eye icon in the
    // field flips it.
    val isPasswordShown = remember { mutableStateOf(false) }
    val forgotPasswordIntent = remember { Intent(Intent.ACTION_VIEW, Uri.parse("")) }
    val helpIntent = remember { Intent(Intent.ACTION_VIEW, Uri.parse("")) }
    val keyboardController = LocalSoftwareKeyboardController.current
    // Pixel offset for the title's drop shadow: 5 to the right and 10 down.
    val shadowOffset = Offset(x = 5.0f, y = 10.0f)

    // The whole layout is pulled 20dp upward, so the top of the header card, with its 25dp rounded
    // corners, sits partly above the top edge of this column's slot.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .offset(y = (-20).dp)
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    )
    {
        // The card takes a third of the available height; in a 900dp tall container that is about
        // 297dp, and the form column below gets the rest.
        Card(
            Modifier.fillMaxHeight(0.33f),
            shape = RoundedCornerShape(25.dp),
            elevation = 10.dp,
            backgroundColor = colorResource(id = R.color.blue_vp),
        ) {
            Column(
                modifier = Modifier.padding(top = 32.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            )
            {
                //Logo
                Box(
                    modifier = Modifier
                        .height(75.dp)
                        .padding(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.logo),
                        contentDescription = "content description",
                        modifier = Modifier
                            .fillMaxSize()
                            .wrapContentWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .shadow(elevation = 4.dp)
                    )
                }
                // fontSize is given both as a parameter and inside style; the explicit parameter
                // wins over the style, and both are 32sp here, so the style's real role is the
                // black shadow with a 3px blur.
                Text(
                    text = "MyJaltabex",
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .wrapContentWidth()
                        .padding(top = 8.dp),
                    color = Color.White,
                    fontSize = 32.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        fontSize = 32.sp,
                        shadow = Shadow(
                            color = Color.Black,
                            offset = shadowOffset,
                            blurRadius = 3.0f
                        )
                    ),
                )

                // The 10dp side padding keeps the wrapped instruction text away from the card's
                // rounded edges.
                Text(
                    text = "Veuillez entrer vos identifiants afin de vous connecter",
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(start = 10.dp, top = 8.dp, end = 10.dp),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center,
                )
            }
        }
        // Fills the remaining height so that the weighted spacer further down can push the two
        // links to the bottom.
        Column(
            Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            //Navigation to main screen
            LaunchedEffect(user.isLoggedIn) {
                if (user.isLoggedIn)
                    // Leaving for the home screen happens here, once each time this screen is
                    // composed with the user state logged in or that state turns to logged in. The
                    // connect button's coroutine does not navigate itself.
                    navigator.navigate(HomeScreenDestination())
            }

            // The error line stays visible for as long as didFail is set, and its text comes
            // straight from errorMessage.
            if (user.didFail) {
                Text(
                    text = user.errorMessage,
                    modifier = Modifier.align(Alignment.Start),
                    color = Color.Red,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.ExtraBold,
                )
            }

            // Shows an email keyboard with a Next key. The "user" tag is applied before the
            // padding, so the 50dp top gap lies inside the tagged node that UI tests find.
            OutlinedTextField(
                value = username,
                onValueChange = { username = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("user")
                    .padding(top = 50.dp),
                label = { Text("Email") },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Next,
                ),
                keyboardActions = KeyboardActions(onNext = {
                    passwordFocusRequester.requestFocus()
                }),
            )

            // Masking is display-only: PasswordVisualTransformation shows a dot for each
            // character, while the password variable keeps the real text that is sent to connect.
            OutlinedTextField(
                value = password,
                onValueChange = { password = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(passwordFocusRequester)
                    .testTag("password"),
                label = { Text("Mot de passe") },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done,
                ),
                trailingIcon = {
                    IconButton(onClick = { isPasswordShown.value = !isPasswordShown.value }) {
                        // Shows the open eye while the text is visible and the crossed eye while
                        // it is masked; the null description gives the icon no spoken label.
                        Icon(
                            if (isPasswordShown.value) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
                            null
                        )
                    }
                },
                visualTransformation = if (isPasswordShown.value) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardActions = KeyboardActions(onDone = {
                    if (keyboardController != null) {
                        // The Done action only hides the keyboard and does not submit, so in this
                        // code the connect button is the one way to start a sign-in.
                        keyboardController.hide()
                    }
                })
            )

            //Connect button
            Button(onClick = {
                coroutineScope.launch {
                    println()
                    // Runs in the screen's remembered coroutine scope, which is cancelled when the
                    // screen leaves the composition. The button's enabled flag looks only at the
                    // two fields: with username "a@b" and password "" it is disabled, and once
                    // both are filled it is enabled. Because busy state is not checked, each tap
                    // starts another call while an earlier one may still be running.
                    user.connect(username, password)
                }
            },
                modifier = Modifier
                    .padding(top =16.dp)
                    .fillMaxWidth(),
                enabled = username.isNotEmpty() && password.isNotEmpty(),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = colorResource(id = R.color.orange_vp),
                    contentColor = Color.White)
            ) {
                Text("Connexion",
                    color = Color.White,
                    fontSize = 20.sp,
                )
            }
            // The spinner appears only when isBusy is true and didFail is false; when both are
            // true, the 20dp padded box is still placed but stays empty.
            if (user.isBusy) {
                Box(
                    modifier = Modifier
                        .padding(top = 20.dp),
                    contentAlignment = Alignment.Center
                ) {
                    if (!user.didFail)
                        CircularProgressIndicator()
                }
            }

            //Spacer
            Spacer(Modifier.weight(1f))

            //Forgot password
            Text(
                text = "Mot de passe oublié",
                modifier = Modifier
                    .padding(8.dp)
                    .align(Alignment.CenterHorizontally).clickable {
                        // Each tap pushes a new help screen entry onto the back stack, so repeated
                        // taps stack several copies.
                        navigator.navigate(HelpScreenDestination())
                    },
                color = Color.Gray,
                fontSize = 20.sp,
            )
            // This link opens the same help destination, with no arguments, as the forgot-password
            // link above it.
            Text(
                text = "Aide",
                modifier = Modifier
                    .padding(8.dp)
                    .align(Alignment.CenterHorizontally).clickable {
                        navigator.navigate(HelpScreenDestination())
                    },
                color = Color.Gray,
                fontSize = 20.sp,
            )
        }
    }
}
