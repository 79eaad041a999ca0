/*
 * Draws the VIP guide with Compose from a VipGuidViewModel, which must be supplied through
 * LocalVipGuidViewModel. Tapping a product row or its radio button asks the view model to select
 * that product. The buy button hands the selected product id to PurchaseAgent, and a failure
 * answer is kept in local state and shown in red. The close text fires VipEvents.finishEvent
 * rather than finishing the activity itself.
 */
package com.synerix.android.tiktok.ui.vip

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import purchase.PurchaseAgent
import tiktok.video.downloader.nowatermark.tiktokdownload.snaptik.R
import viewmodel.VipGuidViewModel
import vipstate.VipEvents

/**
 * Reading this without a provider throws at once with this message, so the screen must be wrapped
 * in a provider of the view model.
 */
val LocalVipGuidViewModel = staticCompositionLocalOf<VipGuidViewModel> { error("no VipGuidViewModel provided") }

/** The period a product id names. */
fun periodTitle(productId: String) = when {
    "weekly" in productId -> R.string.weekly
    "monthly" in productId -> R.string.monthly
    "yearly" in productId -> R.string.yearly
    else -> R.string.lifetime
}

/** The VIP guide page: a close, the features, the recommended products to pick and a buy button. */
@Composable
fun VipGuidScreen(activity: VipGuidActivity) {
    val viewModel = LocalVipGuidViewModel.current
    // Holds the latest purchase error across recompositions. It is kept with remember, so it is
    // lost when the activity is recreated.
    var message by remember { mutableStateOf("") }
    Column(Modifier.fillMaxSize().background(Color.White).padding(16.dp)) {
        Text(stringResource(R.string.vip_close), Modifier.clickable { VipEvents.finishEvent.fire() }.padding(4.dp))
        Text(stringResource(R.string.vip_title), fontSize = 22.sp, modifier = Modifier.padding(vertical = 8.dp))
        viewModel.features.forEach { feature ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(painterResource(feature.icon), null, Modifier.size(16.dp))
                Text(stringResource(feature.content), Modifier.padding(8.dp))
            }
        }
        // Rows follow the recommended list in its order, and the selected item gets a thicker
        // amber border.
        viewModel.uiState.value.recommend.forEach { item ->
            Row(
                Modifier.fillMaxWidth().padding(vertical = 4.dp)
                    .border(if (item.isSelected) 2.dp else 1.dp, if (item.isSelected) Color(0xFFFFA000) else Color.LightGray)
                    .clickable { viewModel.select(item) },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The radio button and the row both call select, so a tap anywhere on the row
                // picks the item.
                RadioButton(selected = item.isSelected, onClick = { viewModel.select(item) })
                // The title is chosen by substring: an id containing "monthly" gives
                // R.string.monthly, and an id with none of the three words shows as lifetime.
                Text(stringResource(periodTitle(item.productId)))
            }
        }
        Spacer(Modifier.height(8.dp))
        Button({
            // With nothing selected, the tap does nothing and the message is left as it was.
            val product = viewModel.selected() ?: return@Button
            // Only a purchase that did not start writes its answer as the message. A started one
            // leaves any earlier message in place.
            PurchaseAgent.purchase(activity, product.productId) { started, answer -> if (!started) message = answer }
        }, Modifier.fillMaxWidth()) { Text(stringResource(R.string.vip_buy)) }
        // The error line appears only once the message is non-empty.
        if (message.isNotEmpty()) Text(message, color = Color.Red)
    }
}
