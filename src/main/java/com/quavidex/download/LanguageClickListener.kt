/*
 * Applies the language chosen in the gallery's language dialog, where each click carries a fixed
 * index that selects one language code. The chosen branch passes that code to a.a_2.c with the
 * application and sets the window's layout direction. It then stores the code under the lang key
 * of the private lang_pref preferences, recreates the activity and closes the dialog.
 */
package com.quavidex.download

import android.app.Dialog
import android.content.Context
import android.view.View
import h.t.a

/**
 * Index mapping: 0 hi, 1 en, 2 ar, 3 ur, 4 tr, 5 de, 6 pt, 7 zh. GalleryActivity supplies these
 * numbers, one per dialog row.
 */
class LanguageClickListener(
    private val index: Int,
    private val activity: GalleryActivity,
    private val dialog: Dialog
) : View.OnClickListener {

    override fun onClick(v: View) {


        // An index outside 0..7 matches no branch, so the click does nothing and the dialog stays
        // open.
        when (index) {

            0 -> {
                a.a_2.c(activity.application, "hi")
                // Layout direction changes on the current window at once; the Arabic and Urdu
                // branches use RTL, all others LTR.
                activity.window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
                //save lang prefs
                val sharedPreferences = activity.getSharedPreferences("lang_pref", Context.MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                editor.putString("lang", "hi")
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the value is already readable when the recreated activity starts.
                editor.apply()
                // recreate builds a new activity instance, so attachBaseContext and onCreate run
                // again after the steps above; the dialog is dismissed afterwards.
                activity.recreate()
                dialog.dismiss()

            }

            1 -> {
                a.a_2.c(activity.application, "en")
                activity.window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
                //save lang prefs
                val sharedPreferences = activity.getSharedPreferences("lang_pref", Context.MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                editor.putString("lang", "en")
                editor.apply()
                activity.recreate()
                dialog.dismiss()

            }

            2 -> {
                a.a_2.c(activity.application, "ar")
                // Right-to-left languages flip the decor view so the layout mirrors before the
                // restart.
                activity.window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
                //save lang prefs
                val sharedPreferences = activity.getSharedPreferences("lang_pref", Context.MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                editor.putString("lang", "ar")
                editor.apply()
                activity.recreate()
                dialog.dismiss()

            }

            3 -> {
                // Urdu is the other right-to-left branch, alongside Arabic.
                a.a_2.c(activity.application, "ur")
                activity.window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
                //save lang prefs
                val sharedPreferences = activity.getSharedPreferences("lang_pref", Context.MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                editor.putString("lang", "ur")
                editor.apply()
                activity.recreate()
                dialog.dismiss()

            }
            4 -> {
                a.a_2.c(activity.application, "tr")
                activity.window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
                //save lang prefs
                val sharedPreferences = activity.getSharedPreferences("lang_pref", Context.MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                editor.putString("lang", "tr")
                editor.apply()
                activity.recreate()
                dialog.dismiss()

            }
            5 -> {
                a.a_2.c(activity.application, "de")
                activity.window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
                //save lang prefs
                val sharedPreferences = activity.getSharedPreferences("lang_pref", Context.MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                editor.putString("lang", "de")
                editor.apply()
                activity.recreate()
                dialog.dismiss()

            }

            6 -> {
                a.a_2.c(activity.application, "pt")
                activity.window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
                //save lang prefs
                val sharedPreferences = activity.getSharedPreferences("lang_pref", Context.MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                editor.putString("lang", "pt")
                editor.apply()
                activity.recreate()
                dialog.dismiss()

            }

            7 -> {
                a.a_2.c(activity.application, "zh")
                activity.window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
                //save lang prefs
                val sharedPreferences = activity.getSharedPreferences("lang_pref", Context.MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                editor.putString("lang", "zh")
                editor.apply()
                activity.recreate()
                dialog.dismiss()

            }
        }


    }

}
