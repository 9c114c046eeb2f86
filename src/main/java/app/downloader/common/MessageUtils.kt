/*
 * Shows a message as a short-duration toast in the given context.
 */
package app.downloader.common

import android.content.Context
import android.widget.Toast

object MessageUtils {

    fun show(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
