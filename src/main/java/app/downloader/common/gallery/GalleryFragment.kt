package app.downloader.common.gallery

import android.widget.ArrayAdapter
import androidx.fragment.app.ListFragment
import com.quavidex.download.R

/**
 * Lists, newest first, the names of the files saved in its folder of the app's external files dir.
 * Each other page of the gallery extends it and names its own folder.
 */
open class GalleryFragment : ListFragment() {

    open val folder = "Gallery"

    override fun onResume() {
        super.onResume()
        val context = requireContext()
        val files = context.getExternalFilesDir(folder)?.listFiles().orEmpty()
        setEmptyText(getString(R.string.no_files))
        listAdapter = ArrayAdapter(
            context,
            android.R.layout.simple_list_item_1,
            files.sortedByDescending { it.lastModified() }.map { it.name }
        )
    }
}
