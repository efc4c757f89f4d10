/*
 * Declares a package-private class whose body is empty, with no members.
 */
package cn.talnovex.ui;

class EmptyStub {
}
