/*
 * Empty package-private class with no members or behaviour.
 */
package cn.talnovex.ui.view;

class Placeholder {
}
