/*
 * A gallery page that lists, newest first, the files in StatusSaver.
 */
package app.downloader.common.gallery

class StatusSaverGalleryFragment : GalleryFragment() {

    override val folder = "StatusSaver"
}
