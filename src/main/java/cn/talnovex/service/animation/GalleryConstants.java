/*
 * Empty package-private class with no members.
 */
package cn.talnovex.service.animation;

class GalleryConstants {
}
