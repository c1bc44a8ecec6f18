/*
 * Renders the two call-to-action buttons shown on a detail screen to a user who is not connected.
 * The first button navigates to the login route, and the second launches the subscription Intent.
 * Both buttons share the same rounded shape, the blue_vp background, white text and full-width
 * layout. The click handlers are the separate action classes rather than inline lambdas.
 */
package digital.vialife.myviapresse.ui.screens

import android.content.Context
import android.content.Intent

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import digital.vialife.myviapresse.R

/**
 * The NavController, Context and Intent are held only so they can be passed to the click actions.
 * They are not read anywhere else.
 */
internal class DetailNotConnectedButtons(
    private val navController: NavController,
    private val context: Context,
    private val intentSubscribe: Intent
) {
    /**
     * Because this is an extension on LazyItemScope, it can only be called from inside a lazy list
     * item, for example as `with(buttons) { Content() }`.
     */
    @Composable
    fun LazyItemScope.Content() {
        // The 48dp top padding separates the button pair from the content above it. The second
        // button uses only 16dp, which keeps the two buttons grouped.
        Button(
            onClick = NavigateToLoginAction(navController),
            modifier = Modifier
                .padding(
                    start = 16.dp, top = 48.dp, end = 16.dp
                )
                .fillMaxWidth(),
            shape = RoundedCornerShape(4.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = colorResource(id = R.color.blue_vp),
                contentColor = Color.White
            ),
            content = ComposableSingletonsDetailsScreenKt.connectLabel
        )
        // Tapping this button starts the subscribe Intent through the given Context instead of
        // routing through navigation.
        Button(
            onClick = SubscribeAction(context, intentSubscribe),
            modifier = Modifier
                .padding(
                    start = 16.dp, top = 16.dp, end = 16.dp
                )
                .fillMaxWidth(),
            shape = RoundedCornerShape(4.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = colorResource(id = R.color.blue_vp),
                contentColor = Color.White
            ),
            content = ComposableSingletonsDetailsScreenKt.subscribeLabel
        )
    }
}
