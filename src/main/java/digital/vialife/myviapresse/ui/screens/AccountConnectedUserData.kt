package digital.vialife.myviapresse.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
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
        Column { AccountConnectedUserLines(profileViewModel) }
    }
    Spacer(Modifier.height(20.dp))
}
