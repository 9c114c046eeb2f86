/*
 * Robolectric tests of GalleryActivity's options menu: its four items, the language dialog that
 * saves the choice and recreates the activity, the privacy and rate dialogs, and the WhatsApp
 * item. Each item is picked through the shadow activity, then the looper is idled so that posted
 * work runs before the asserts.
 */
package com.quavidex.download

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.PopupMenu
import android.widget.TextView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class GalleryMenuTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new test instance per method, so each test starts with its own freshly set-up
     * gallery.
     */
    private val gallery = Robolectric.buildActivity(GalleryActivity::class.java).setup().get()

    private fun pick(activity: GalleryActivity, item: Int) {
        shadowOf(activity).clickMenuItem(item)
        // Idling runs the work the pick posted, such as showing a dialog or recreating the
        // activity.
        ShadowLooper.idleMainLooper()
    }

    private fun click(which: Int) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun menuHasTheFourItems() {
        // A PopupMenu supplies a real, empty Menu for onCreateOptionsMenu to inflate into.
        val menu = PopupMenu(gallery, null).menu
        assertTrue(gallery.onCreateOptionsMenu(menu))
        assertEquals(
            listOf(R.id.action_language, R.id.action_privacy, R.id.action_rate, R.id.ic_whatapp),
            (0 until menu.size()).map { menu.getItem(it).itemId }
        )
    }

    /** Picks a language in the dialog and returns the activity that recreate() builds. */
    private fun chooseLanguage(activity: GalleryActivity, row: Int): GalleryActivity {
        var created: Activity? = null
        // The callback is registered before the pick, so it sees the activity that recreate()
        // creates.
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(a: Activity, b: Bundle?) { created = a }
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, b: Bundle) {}
            override fun onActivityDestroyed(a: Activity) {}
        })
        pick(activity, R.id.action_language)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(row).performClick()
        // Idling lets the row's click save the language, dismiss the dialog and recreate the
        // activity.
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isShowing)
        return created as GalleryActivity
    }

    @Test
    fun languagePickIsSavedAndRecreatesTheGalleryInIt() {
        // A second pick in the same test shows that a new choice replaces the first in the
        // preference, the default locale and the recreated resources.
        for ((row, language) in listOf(R.id.l_hindi to "hi", R.id.l_german to "de")) {
            val recreated = chooseLanguage(gallery, row)
            assertEquals(language, app.getSharedPreferences("lang_pref", Context.MODE_PRIVATE).getString("lang", null))
            assertEquals(language, Locale.getDefault().language)
            // The recreated activity's own resources must be in the language, not just the process
            // default.
            assertEquals(language, recreated.resources.configuration.locales[0].language)
        }
        // A later start takes the saved language through attachBaseContext alone.
        app.getSharedPreferences("lang_pref", Context.MODE_PRIVATE).edit().putString("lang", "ur").commit()
        // The default locale is still de here, so ur can only come from the saved preference.
        val restarted = Robolectric.buildActivity(GalleryActivity::class.java).setup().get()
        assertEquals("ur", restarted.resources.configuration.locales[0].language)
    }

    @Test
    fun privacyShowsPolicyAndItsButtonDismisses() {
        pick(gallery, R.id.action_privacy)
        val dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(app.getString(R.string.privacy), dialog.title)
        assertEquals(app.getString(R.string.privacy_message), dialog.message)
        click(BUTTON_POSITIVE)
        // After the positive button, the same dialog must no longer be showing.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }

    @Test
    fun rateOpensTheStoreAndFallsBackToItsWebAddress() {
        pick(gallery, R.id.action_rate)
        // A dialog that cannot be cancelled closes only through its buttons.
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable)
        click(BUTTON_POSITIVE)
        // Robolectric does not check activities by default, so the market intent is recorded even
        // though no store app is installed.
        assertEquals("market://details?id=com.quavidex.download", shadowOf(gallery).nextStartedActivity.dataString)

        // No store app: only a browser handles the https address.
        shadowOf(app).checkActivities(true)
        // With checking on, only this browser's https filter resolves, so the market intent cannot
        // start and the test expects the https address instead.
        val browser = ComponentName("browser", "browser.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            // Implicit startActivity intents carry CATEGORY_DEFAULT, so the filter needs it to
            // match.
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        pick(gallery, R.id.action_rate)
        click(BUTTON_POSITIVE)
        assertEquals(
            "https://play.google.com/store/apps/details?id=com.quavidex.download",
            shadowOf(gallery).nextStartedActivity.dataString
        )

        pick(gallery, R.id.action_rate)
        click(BUTTON_NEGATIVE)
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        // nextStartedActivity pops each recorded start, so null means the negative button started
        // nothing new.
        assertNull(shadowOf(gallery).nextStartedActivity)
    }

    @Test
    fun whatsAppOpensWhenInstalledElseSaysSo() {
        pick(gallery, R.id.ic_whatapp)
        // No package has a WhatsApp launcher yet, so the item must show a toast and keep the
        // gallery open.
        assertEquals(app.getString(R.string.appnotinstalled), ShadowToast.getTextOfLatestToast())
        assertFalse(gallery.isFinishing)

        val whatsApp = ComponentName("com.whatsapp", "com.whatsapp.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(whatsApp)
        // The test expects the gallery to find and start exactly this MAIN/LAUNCHER activity of
        // the com.whatsapp package.
        shadowOf(app.packageManager).addIntentFilterForActivity(whatsApp, IntentFilter(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_LAUNCHER)
        })
        pick(gallery, R.id.ic_whatapp)
        assertEquals(whatsApp, shadowOf(gallery).nextStartedActivity.component)
        // Opening WhatsApp also finishes the gallery.
        assertTrue(gallery.isFinishing)
    }
}
