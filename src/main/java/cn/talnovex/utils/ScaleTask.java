/*
 * Multiplies a contiguous slice of a float array in place by one factor shared by every instance,
 * which setCoefficient must set before run.
 */
package cn.talnovex.utils;

public class ScaleTask implements Runnable {
    private float[] data;
    private int offset;
    private int length;
    private static double coefficient;

    protected ScaleTask(float[] data, int offset, int length) {
        this.data = data;
        this.offset = offset;
        this.length = length;
    }

    protected static void setCoefficient(double factor) {
        // For factor 0.5 this gives (1 - 0.5) / (1 + 0.5) = 1/3.
        coefficient = (1.0 - factor) / (1.0 + factor);
    }

    @Override
    public void run() {
        for (int idx = offset, end = offset + length; idx < end; idx++) {
            data[idx] *= coefficient;
        }
    }
}
