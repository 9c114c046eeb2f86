/*
 * Gates the start of the app on the storage permission. onCreate either opens the gallery at once
 * or requests the permission. The answer arrives in onRequestPermissionsResult, which either opens
 * the gallery or shows a retry/close dialog whose buttons pass codes 0 and 1 to
 * PermissionDialogListener.
 */
package com.quavidex.download

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import unnamed.PermissionDialogListener

/**
 * The app's start: asks for the storage permission and opens the gallery once it is granted.
 * PermissionDialogListener reads permission and permissionRequestCode to ask again.
 */
class MainActivity : AppCompatActivity() {

    @JvmField
    val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE

    @JvmField
    val permissionRequestCode = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            openGallery()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(permission), permissionRequestCode)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Answers to any other request code are left to the superclass alone.
        if (requestCode != permissionRequestCode) return
        // An empty grantResults array gives null here, so it is handled as a denial rather than
        // throwing.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            openGallery()
        } else {
            AlertDialog.Builder(this)
                .setMessage(R.string.permission_message)
                .setPositiveButton(R.string.permission_retry, PermissionDialogListener(0, this))
                .setNegativeButton(R.string.permission_close, PermissionDialogListener(1, this))
                .show()
        }
    }

    private fun openGallery() {
        startActivity(Intent(this, GalleryActivity::class.java))
        // Finishing removes this activity, so Back from the gallery does not return here.
        finish()
    }
}
