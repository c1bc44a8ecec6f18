package digital.vialife.myviapresse.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import digital.vialife.myviapresse.viewmodel.ProfileViewModel

/**
 * The account card of the profile list: avatar, name and email of the ProfileViewModel that the
 * profile screen shares, once its account has loaded.
 */
@Composable
fun AccountConnectedUserData(profileViewModel: ProfileViewModel = viewModel()) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        backgroundColor = Color(0xFFFCFCFC),
    ) {
        Column {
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
                    modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center
                )
                Text(
                    text = profileViewModel.user.email,
                    modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(8.dp),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
    Spacer(Modifier.height(20.dp))
}
