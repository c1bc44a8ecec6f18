/*
 * Builds the contact destination as a Scaffold whose top bar holds a title and a back button, and
 * whose body is the content composable from ComposableSingletonsContactScreenKt.
 * contactScreenContent shows the contact card as the single item of a LazyColumn with top padding.
 */
package digital.vialife.myviapresse.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/**
 * Contact page: a back arrow, then the question text, the title and the email and phone card
 * (ComposableSingletonsContactScreenKt).
 */
@Destination
@Composable
fun ContactScreen(navigator: DestinationsNavigator) {
    // The title, back icon and body are ready-made composables from
    // ComposableSingletonsContactScreenKt. Only the click handler uses the navigator:
    // NavigateUpAction(navigator) runs when the back button is pressed.
    Scaffold(
        topBar = {
            TopAppBar(
                title = ComposableSingletonsContactScreenKt.title,
                navigationIcon = {
                    IconButton(
                        onClick = NavigateUpAction(navigator),
                        content = ComposableSingletonsContactScreenKt.backIcon
                    )
                },
                backgroundColor = Color.White
            )
        },
        content = ComposableSingletonsContactScreenKt.content
    )
}

@Composable
fun contactScreenContent() {
    LazyColumn(modifier = Modifier.padding(top = 10.dp)) {
        item(content = ComposableSingletonsContactScreenKt.contactItem)
    }
}
