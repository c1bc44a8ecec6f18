/*
 * Renders one storage entry for a lazy list as a rounded card with a clickable row showing a label
 * and the size string the caller supplies. The class is itself a composable function of
 * LazyItemScope, so an instance can be passed wherever lazy item content is expected. A click only
 * sets the shared openDialog state to true, and resetting it is left to whoever holds that state.
 */
package digital.vialife.myviapresse.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class AccountConnectedItem(private val openDialog: MutableState<Boolean>, private val dirSize: String) :
    @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp),
            backgroundColor = Color(0xFFFCFCFC),
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,

                ) {
                // Only this row is clickable, not the whole card; writing true into openDialog
                // recomposes whatever reads that state.
                Row(
                    modifier = Modifier.clickable(
                        onClick = {
                            println("Item at  test")
                            openDialog.value = true
                        },
                    ),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The fixed 50dp height followed by wrapContentHeight centres the text
                    // vertically inside that height.
                    Text(
                        text = "Stockage",
                        modifier = Modifier
                            .height(50.dp)
                            .padding(start = 40.dp)
                            .wrapContentHeight(),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.W400,
                    )

                    // The weighted spacer takes any leftover row width, pushing the size text away
                    // from the label.
                    Spacer(Modifier.weight(1f))

                    Text(
                        text = dirSize,
                        modifier = Modifier
                            .height(50.dp)
                            .padding(end = 30.dp)
                            .wrapContentHeight(),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.W400,
                    )
                }
            }
        }
        // The spacer sits outside the card in the item's scope, so each item adds a 20dp gap below
        // its card.
        Spacer(Modifier.height(20.dp))
    }
}
