/*
 * Hosts a full-screen, title-less screen whose ViewPager pages through four gallery fragments,
 * each shown as a TabLayout tab with a title and an icon. onCreate builds the inner
 * FragmentTabAdapter, fills its parallel fragment and title lists, attaches it, then binds the
 * tabs and sets icons by position, so tab icons depend on the order of the addFragment calls. The
 * options menu offers four actions. It opens a language picker whose rows hand a numeric index to
 * LanguageClickListener, shows a privacy notice closed through DismissClickListener, shows a
 * rating prompt that opens the store page, and has a shortcut that launches another installed app.
 */
package com.quavidex.download

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.downloader.common.MessageUtils
import app.downloader.common.gallery.AudioFragment
import app.downloader.common.gallery.GalleryFragment
import app.downloader.common.gallery.InstaImageFragment
import app.downloader.common.gallery.StatusSaverGalleryFragment
import com.google.android.material.tabs.TabLayout

class GalleryActivity : AppCompatActivity() {

    /**
     * Both views are looked up in onCreate and stay null until then, which is why later code
     * reaches them through !! or ?.
     */
    var viewPager: ViewPager? = null
    var tabLayout: TabLayout? = null


    /**
     * The context the activity runs on is whatever h.t.a.a_2.b returns for newBase, and it is in
     * place before onCreate reads any resources.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(h.t.a.a_2.b(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, or the platform throws, so
        // these calls stay above the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE) //will hide the title
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        ) //enable full

        setContentView(com.quavidex.download.R.layout.activity_gallery)

        viewPager = findViewById(com.quavidex.download.R.id.viewpagergallery)
        // Fragments are added before the adapter is attached to viewPager below, so the page count
        // ViewPager first reads never changes afterwards and no notifyDataSetChanged call is
        // needed.
        val adapter = FragmentTabAdapter(supportFragmentManager)
        adapter.addFragment(
            GalleryFragment(),
            getString(com.quavidex.download.R.string.gallery_fragment_statussaver)
        )
        adapter.addFragment(
            StatusSaverGalleryFragment(),
            getString(com.quavidex.download.R.string.StatusSaver_gallery)
        )

        adapter.addFragment(InstaImageFragment(), getString(com.quavidex.download.R.string.instaimage))
        adapter.addFragment(
            AudioFragment(),
            getString(com.quavidex.download.R.string.audios)
        )
        // Throws if the layout has no view with the viewpagergallery id, since findViewById would
        // then have returned null.
        viewPager!!.adapter = adapter
        tabLayout = findViewById(R.id.tabsgallery)
        // setupWithViewPager creates one tab per adapter page, titled from getPageTitle, so the
        // tabs exist only after the adapter is set.
        tabLayout!!.setupWithViewPager(viewPager)
        // Icons are set by tab position and must follow the addFragment order above: index 0 is
        // GalleryFragment and 3 is AudioFragment. getTabAt returns null for a missing index, and
        // the safe call then skips it.
        tabLayout?.getTabAt(0)?.setIcon(com.quavidex.download.R.drawable.ic_gallery_color_24dp)
        tabLayout?.getTabAt(1)?.setIcon(com.quavidex.download.R.drawable.statuspic)
        tabLayout?.getTabAt(2)?.setIcon(com.quavidex.download.R.drawable.ic_image)
        tabLayout?.getTabAt(3)?.setIcon(com.quavidex.download.R.drawable.ic_music_note_24dp)

    }

    /**
     * Keeps fragments and titles as two parallel lists in which one position selects both.
     * addFragment is the only writer and keeps their sizes equal, so getCount taken from fragments
     * also bounds titles.
     */
    inner class FragmentTabAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        val fragments = ArrayList<Fragment>()
        val titles = ArrayList<String>()

        override fun getItem(position: Int): Fragment {
            // Returns the instance built in onCreate rather than a new one; a position at or past
            // getCount throws IndexOutOfBoundsException.
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

        fun addFragment(fragment: Fragment, title: String) {
            fragments.add(fragment)
            titles.add(title)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_gallery, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.getItemId()) {

            // Builds a custom title-less dialog in which every language row gets its own
            // LanguageClickListener. The integer passed must match a branch there, for example 2
            // selects the right-to-left Arabic setup and 0 the Hindi one.
            R.id.action_language -> {
                val dialog =
                    Dialog(this@GalleryActivity)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(true)
                dialog.setContentView(com.quavidex.download.R.layout.dialog_change_language)

                // The as cast throws if the dialog layout lacks this id, because findViewById then
                // yields null.
                val l_english =
                    dialog.findViewById(com.quavidex.download.R.id.l_english) as TextView
                l_english.setOnClickListener(
                    LanguageClickListener(
                        1,
                        this@GalleryActivity,
                        dialog
                    )
                )
                val l_arabic =
                    dialog.findViewById(com.quavidex.download.R.id.l_arabic) as TextView
                l_arabic.setOnClickListener(
                    LanguageClickListener(
                        2,
                        this@GalleryActivity,
                        dialog
                    )
                )
                val l_urdu =
                    dialog.findViewById(com.quavidex.download.R.id.l_urdu) as TextView
                l_urdu.setOnClickListener(
                    LanguageClickListener(
                        3,
                        this@GalleryActivity,
                        dialog
                    )
                )
                val l_turkey =
                    dialog.findViewById(com.quavidex.download.R.id.l_turkey) as TextView
                l_turkey.setOnClickListener(
                    LanguageClickListener(
                        4,
                        this@GalleryActivity,
                        dialog
                    )
                )
                val l_german =
                    dialog.findViewById(com.quavidex.download.R.id.l_german) as TextView
                l_german.setOnClickListener(
                    LanguageClickListener(
                        5,
                        this@GalleryActivity,
                        dialog
                    )
                )
                val l_portougese =
                    dialog.findViewById(com.quavidex.download.R.id.l_portougese) as TextView
                l_portougese.setOnClickListener(
                    LanguageClickListener(
                        6,
                        this@GalleryActivity,
                        dialog
                    )
                )
                val l_chinese =
                    dialog.findViewById(com.quavidex.download.R.id.l_chinese) as TextView
                l_chinese.setOnClickListener(
                    LanguageClickListener(
                        7,
                        this@GalleryActivity,
                        dialog
                    )
                )
                val l_hindi =
                    dialog.findViewById(com.quavidex.download.R.id.l_hindi) as TextView
                // Hindi uses index 0, the only row out of sequence with the order of rows above.
                l_hindi.setOnClickListener(
                    LanguageClickListener(
                        0,
                        this@GalleryActivity,
                        dialog
                    )
                )
                // The dialog was made cancelable, so back closes it without any language listener
                // running.
                dialog.show()


            }

            R.id.action_privacy -> {
                // The single button reuses the stateless DismissClickListener object instead of a
                // new anonymous listener.
                AlertDialog.Builder(this)
                    .setTitle(getString(com.quavidex.download.R.string.privacy))
                    .setMessage(com.quavidex.download.R.string.privacy_message)
                    .setPositiveButton(
                        android.R.string.yes,
                        DismissClickListener
                    )
                    .setIcon(com.quavidex.download.R.drawable.ic_info_black_24dp)
                    .show()

            }

            R.id.action_rate -> {
                // With cancelable false, back does not close the prompt, so only a button does;
                // the negative button has a null listener and just dismisses.
                AlertDialog.Builder(this)
                    .setTitle(getString(com.quavidex.download.R.string.RateAppTitle))
                    .setMessage(getString(com.quavidex.download.R.string.RateApp))
                    .setCancelable(false)
                    .setPositiveButton(getString(com.quavidex.download.R.string.rate_dialog),
                        object : DialogInterface.OnClickListener {
                            override fun onClick(di: DialogInterface, which: Int) {

                                val appPackageName = getPackageName()
                                // The market: scheme is tried first. If no installed app handles
                                // it, startActivity throws ActivityNotFoundException, and the same
                                // package id is then opened as the id query parameter of the https
                                // store page.
                                try {
                                    startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=$appPackageName")
                                        )
                                    )
                                } catch (anfe: ActivityNotFoundException) {
                                    startActivity(
                                        Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                                        )
                                    )
                                }
                            }

                        })
                    .setNegativeButton(getString(com.quavidex.download.R.string.later_btn), null)
                    .show()

            }



            R.id.ic_whatapp -> {

                val packageName = "com.whatsapp"
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity, which takes the else branch and shows a message instead.
                val intent = packageManager.getLaunchIntentForPackage(packageName)
                if (intent != null) {
                    startActivity(intent)
                    // Once the other app has started, this gallery screen is finished, so going
                    // back from that app does not return here.
                    finish()
                } else {
                    MessageUtils.show(this, resources.getString(com.quavidex.download.R.string.appnotinstalled))
                }

            }

            else -> return super.onOptionsItemSelected(item)
        }

        // Every handled branch reaches this line, and returning true tells the framework the item
        // was consumed; unknown ids have already returned the result of super.
        return true
    }
}
