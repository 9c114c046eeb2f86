/*
 * Shared stateless button listener that closes whichever dialog sent the click, whatever the
 * button.
 */
package com.quavidex.download

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {

        dialog.dismiss()

    }
}

//AlertDialog clickListener
