/*
 * Draws a 48 dp white bar holding a Back text button, which calls onBack, and the page title in
 * black beside it.
 */
package xc

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Title bar of the web screens: a back button and the page title. */
@Composable
fun WebTitleBar(modifier: Modifier? = null, title: String, onBack: () -> Unit) {
    // A null modifier means a plain Modifier; full width, the height and the background are added
    // after the caller's modifier.
    Row(
        (modifier ?: Modifier).fillMaxWidth().height(48.dp).background(Color.White),
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextButton(onClick = onBack) { Text("Back", color = Color.Black) }
        // A long title stays on one line and ends in an ellipsis.
        Text(
            title,
            Modifier.padding(end = 12.dp),
            color = Color.Black,
            fontSize = 18.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
