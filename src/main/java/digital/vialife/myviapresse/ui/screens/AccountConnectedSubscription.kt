/*
 * Draws the subscription row of the account list: a rounded card with a fixed label at the start
 * and, once the account is known, the subscriber status at the end, followed by a 20dp gap.
 */
package digital.vialife.myviapresse.ui.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import digital.vialife.myviapresse.viewmodel.ProfileViewModel

/**
 * The subscription row of the profile list, laid out like the storage row: the label, then the
 * account's subscriber status.
 */
@Composable
fun AccountConnectedSubscription(profileViewModel: ProfileViewModel = viewModel()) {
    // The default viewModel() returns the instance held by the current ViewModelStoreOwner, so
    // rows composed under the same owner share one ProfileViewModel.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        backgroundColor = Color(0xFFFCFCFC),
    ) {
        Row {
            // height(50.dp) followed by wrapContentHeight centers the text vertically in a 50dp
            // row.
            Text(
                text = "Abonnement",
                modifier = Modifier.height(50.dp).padding(start = 40.dp).wrapContentHeight(),
                fontSize = 18.sp,
                fontWeight = FontWeight.W400,
            )
            // The weighted spacer takes all the free width, pushing the status text to the right
            // edge.
            Spacer(Modifier.weight(1f))
            // is_subscriber holds its default until the account has loaded, so nothing shows before.
            if (profileViewModel.gotAccount) {
                Text(
                    text = if (profileViewModel.is_subscriber) "Abonné" else "Non abonné",
                    modifier = Modifier.height(50.dp).padding(end = 30.dp).wrapContentHeight(),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W400,
                )
            }
        }
    }
    // Placed outside the card, so the gap separates the card from the next row.
    Spacer(Modifier.height(20.dp))
}
