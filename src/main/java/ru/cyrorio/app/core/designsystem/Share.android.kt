/*
 * Returns a remembered function that sends plain text through the Android share chooser.
 */
package ru.cyrorio.app.core.designsystem

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

@Composable
fun rememberShare(): (String) -> Unit {
    val context = LocalContext.current
    // The lambda is rebuilt only when the context changes.
    return remember(context) {
        { text ->
            val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
            context.startActivity(
                Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        }
    }
}
