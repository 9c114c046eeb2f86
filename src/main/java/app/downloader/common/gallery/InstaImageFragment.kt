/*
 * A gallery page that lists, newest first, the files in InstaImage.
 */
package app.downloader.common.gallery

class InstaImageFragment : GalleryFragment() {

    override val folder = "InstaImage"
}
