/*
 * Declares an empty package-private class with no fields or methods.
 */
package cn.talnovex.ui;

class EmptyPlaceholder {
}
