/*
 * Declares a package-private class with no fields or methods.
 */
package cn.talnovex.utils;

class EmptyHolder {
}
