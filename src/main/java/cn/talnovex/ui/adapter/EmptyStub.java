/*
 * Declares an empty package-private class with no members.
 */
package cn.talnovex.ui.adapter;

class EmptyStub {
}
