/*
 * Declares a package-private class with no fields, constructors or methods.
 */
package cn.talnovex.ui.adapter;

class EmptyMarker {
}
