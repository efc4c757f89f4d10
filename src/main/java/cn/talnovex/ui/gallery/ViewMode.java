/*
 * Which view GalleryFragment shows: the album list, one album's groups, or the picture groups.
 */
package cn.talnovex.ui.gallery;

enum ViewMode {
    ALBUM,
    ALBUMGALLERY,
    MYGALLERY
}
