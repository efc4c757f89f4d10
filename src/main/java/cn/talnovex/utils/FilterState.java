/*
 * Holds a gain and a coefficient array that RowColumnThread passes unchanged to every filterLine
 * call.
 */
package cn.talnovex.utils;

class FilterState {
	double gain;
	double[] coefficients;
}
