/*
 * Robolectric tests of GalleryActivity. They check the four tabs with their titles and icons, that
 * each page lists only its own folder newest first, and that an empty page shows the no-files
 * text.
 */
package com.quavidex.download

import android.widget.TextView
import androidx.fragment.app.ListFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GalleryActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun gallery() = Robolectric.buildActivity(GalleryActivity::class.java).setup().get()

    /** Shows the page at position and returns its fragment. */
    private fun page(activity: GalleryActivity, position: Int): ListFragment {
        activity.viewPager!!.currentItem = position
        // Idling lets the pager attach and resume the selected page, and onResume is where
        // GalleryFragment fills its adapter.
        ShadowLooper.idleMainLooper()
        return (activity.viewPager!!.adapter as GalleryActivity.FragmentTabAdapter).getItem(position) as ListFragment
    }

    @Test
    fun fourTabsWithTitlesAndIconsInPageOrder() {
        val tabs = gallery().findViewById<TabLayout>(R.id.tabsgallery)
        val titles = listOf(R.string.gallery_fragment_statussaver, R.string.StatusSaver_gallery, R.string.instaimage, R.string.audios)
        assertEquals(4, tabs.tabCount)
        for (i in 0..3) {
            assertEquals(app.getString(titles[i]), tabs.getTabAt(i)!!.text)
            assertNotNull(tabs.getTabAt(i)!!.icon)
        }
    }

    @Test
    fun eachPageListsItsOwnFolderNewestFirst() {
        // Timestamps 1000 and 2000 fix the order: sortedByDescending puts new.jpg (2000) before
        // old.jpg (1000).
        File(app.getExternalFilesDir("InstaImage"), "old.jpg").apply { writeText("a"); setLastModified(1000) }
        File(app.getExternalFilesDir("InstaImage"), "new.jpg").apply { writeText("b"); setLastModified(2000) }
        val activity = gallery()
        val adapter = page(activity, 2).listAdapter!!
        assertEquals(listOf("new.jpg", "old.jpg"), (0 until adapter.count).map { adapter.getItem(it) })
        // Page 0 must not see the InstaImage files, which shows that each page reads its own
        // folder.
        assertEquals(0, page(activity, 0).listAdapter!!.count)
    }

    @Test
    fun emptyFolderShowsEmptyText() {
        // No files are written in this test, so page 3's list starts empty.
        val fragment = page(gallery(), 3)
        assertEquals(0, fragment.listAdapter!!.count)
        // GalleryFragment's setEmptyText puts the no_files string into the list's empty view.
        assertEquals(app.getString(R.string.no_files), (fragment.listView.emptyView as TextView).text)
    }
}
