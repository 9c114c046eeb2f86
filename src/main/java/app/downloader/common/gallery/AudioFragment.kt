/*
 * A gallery page that lists, newest first, the files in Audio.
 */
package app.downloader.common.gallery

class AudioFragment : GalleryFragment() {

    override val folder = "Audio"
}
