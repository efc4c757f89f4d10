/*
 * Declares a public class with no fields or methods.
 */
package cn.talnovex.utils;

public class PlaceholderUtils {
}
