/*
 * Robolectric tests of MainActivity's permission gate that drive the round trip as the platform
 * does. The request appears as a started ACTION_REQUEST_PERMISSIONS intent. The answer comes back
 * through dispatchActivityResult, which the activity turns into a call to
 * onRequestPermissionsResult.
 */
package com.quavidex.download

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /** Starts the app as a phone does: from the manifest's launcher intent. */
    private fun launch(): MainActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The manifest's launcher entry must be MainActivity, so the app really starts at the
        // permission gate.
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /** Robolectric's package manager gets the request as the platform's permission dialog would. */
    private fun assertAsksForPermission(activity: MainActivity) {
        // Reading the next started intent also removes it, so a second call sees only a newer
        // request.
        val request = shadowOf(activity).nextStartedActivity
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.action)
        assertArrayEquals(
            arrayOf(WRITE_EXTERNAL_STORAGE),
            request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)
        )
    }

    /** Answers as the platform's permission dialog does, through Activity.dispatchActivityResult. */
    private fun answer(activity: MainActivity, result: Int) =
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", activity.permissionRequestCode, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(WRITE_EXTERNAL_STORAGE))
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(result)))

    private fun assertOpensGallery(activity: MainActivity) {
        // The gallery must be started and this activity must be finishing, as openGallery does.
        assertEquals(GalleryActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun grantedPermissionOpensTheGallery() {
        // Granting before launch makes onCreate skip the request and open the gallery directly.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        assertOpensGallery(launch())
    }

    @Test
    fun deniedShowsDialogWhoseAllowAsksAgain() {
        val activity = launch()
        assertAsksForPermission(activity)
        // A denial shows the retry/close dialog instead of opening anything.
        answer(activity, PERMISSION_DENIED)
        // The positive button passes code 0 to PermissionDialogListener, and the test expects this
        // to request the permission again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertAsksForPermission(activity)
        // Granting the second request opens the gallery just as a first grant would.
        answer(activity, PERMISSION_GRANTED)
        assertOpensGallery(activity)
    }

    @Test
    fun deniedDialogCloseDismissesAndFinishes() {
        val activity = launch()
        assertAsksForPermission(activity)
        answer(activity, PERMISSION_DENIED)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The negative button passes code 1 to PermissionDialogListener.
        dialog.getButton(BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        assertTrue(activity.isFinishing)
        // Close finishes the activity without starting the gallery.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
