/*
 * Builds the account section of a profile list: a rounded card holding two tappable rows, legal
 * notices and contact, split by a divider, then a 15 dp gap and a logout label. The class stores
 * its collaborators when it is built, and calling it as a composable emits these elements into the
 * caller's column. The legal row's click handler is built from the stored context and intent, and
 * the contact row's from the navigator. Logout clears the view model's login flag, calls signOut,
 * then navigates to the login destination.
 */
package digital.vialife.myviapresse.ui.screens

import android.content.Context
import android.content.Intent

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ramcosta.composedestinations.navigation.DestinationsNavigator

import digital.vialife.myviapresse.R
import digital.vialife.myviapresse.destinations.LoginScreenDestination
import digital.vialife.myviapresse.viewmodel.LoginViewModel

/**
 * columnScope must be the scope of the column that receives these elements, because the logout
 * label uses it to reach the column-only align modifier.
 */
internal class ProfileScreenAccountItem(
    private val columnScope: ColumnScope,
    private val context: Context,
    private val intentMention: Intent,
    private val navigator: DestinationsNavigator,
    private val vm: LoginViewModel
)
{
    /**
     * Emits three siblings into the surrounding layout, in order: the card, the spacer and the
     * logout label.
     */
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Card(modifier = Modifier.fillMaxWidth(),
            shape= RoundedCornerShape(20.dp),
            backgroundColor = Color(0xFFFCFCFC)) {

            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.clickable(onClick = StartActivityClick(context, intentMention)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The row is a fixed 50 dp tall, and wrapContentHeight after height centres
                    // the 18 sp label vertically inside it; fillMaxWidth makes the whole row width
                    // tappable, not only the text.
                    Text(text = "Mentions légales", modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                        .padding(start = 40.dp)
                        .wrapContentHeight(), fontSize = 18.sp, fontWeight = FontWeight.Normal)
                }
                // Inset 80 dp on each side, so the 20% black line is shorter than the rows it
                // separates.
                Divider(modifier = Modifier.padding(horizontal = 80.dp), color = Color.Black.copy(alpha = 0.2f))

                Row(modifier = Modifier.clickable(onClick=NavigateToContactClick(navigator)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top) {
                    Text(text = "Contact", modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                        .padding(start = 40.dp)
                        .wrapContentHeight(), fontSize = 18.sp, fontWeight = FontWeight.Normal)
                }

            }
        }
        Spacer(modifier= Modifier.height(15.dp))
        //Logout
        Text(text = "Déconnexion", modifier = with(columnScope) {
            // The with(columnScope) block exists only so align(Alignment.CenterHorizontally)
            // resolves; clickable is chained after it, so the tap area is the full-width, 50 dp
            // padded box.
            Modifier
                .fillMaxWidth()
                .height(50.dp)
                .padding(start = 40.dp)
                .wrapContentHeight()
                .align(Alignment.CenterHorizontally)
        }.clickable {
            // On each tap these steps run in this order: the flag is set to false, signOut is
            // called, and only then is the login screen navigated to.
            vm.isLoggedIn = false
            signOut()
            navigator.navigate(LoginScreenDestination())
        },color = colorResource(id = R.color.blue_vp), fontSize = 16.sp, fontWeight = FontWeight.Normal)
    }
}
