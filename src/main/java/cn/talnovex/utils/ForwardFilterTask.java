/*
 * Smooths a slice of a float array in place from left to right, blending each sample with its
 * already-filtered left neighbour by an edge-dependent factor. Its static mode, weight, feedback
 * and coefficient are set by configure and shared by all instances, separately from the backward
 * task's own fields.
 */
package cn.talnovex.utils;

public class ForwardFilterTask implements Runnable {
    private float[] data;
    private int offset;
    private int length;
    private static int mode;
    private static double weight;
    private static double feedback;
    private static double coefficient;

    protected ForwardFilterTask(float[] data, int offset, int length) {
        this.data = data;
        this.offset = offset;
        this.length = length;
    }

    protected static void configure(int filterMode, double sigma, double factor) {
        mode = filterMode;
        weight = factor;
        // feedback is 1 + weight, so with weight 0.5 every output sits at about 1/1.5 of the local
        // input level.
        feedback = 1.0 + weight;
        switch (filterMode) {
            case 0:
                // Gaussian mode: with sigma 10 the coefficient is -0.005, so a difference of 10
                // gives exp(-0.5), about 0.61 times weight.
                coefficient = -0.5 / (sigma * sigma);
                break;
            case 1:
            case 2:
            case 3:
                coefficient = Math.PI / (2.0 * sigma);
                break;
        }
    }

    @Override
    public void run() {
        // The first sample of the slice starts the recursion; offset + length must not exceed the
        // array length.
        data[offset] /= feedback;
        switch (mode) {
            case 0:
                // gaussian edge weight
                for (int idx = offset + 1, end = offset + length; idx < end; idx++) {
                    double diff = data[idx] - data[idx - 1] * feedback;
                    double factor = weight * Math.exp(coefficient * diff * diff);
                    data[idx] = (float) (data[idx - 1] * factor + data[idx] * (1 - factor) / feedback);
                }
                break;
            case 1:
                // 1 / cosh edge weight
                for (int idx = offset + 1, end = offset + length; idx < end; idx++) {
                    double diff = data[idx] - data[idx - 1] * feedback;
                    double factor = weight / Math.cosh(coefficient * diff);
                    data[idx] = (float) (data[idx - 1] * factor + data[idx] * (1 - factor) / feedback);
                }
                break;
            case 2:
                // tanh edge weight
                for (int idx = offset + 1, end = offset + length; idx < end; idx++) {
                    double diff = data[idx] - data[idx - 1] * feedback;
                    double factor = weight * Math.tanh(coefficient * diff);
                    data[idx] = (float) (data[idx - 1] * factor + data[idx] * (1 - factor) / feedback);
                }
                break;
            case 3:
                // shifted tanh edge weight
                for (int idx = offset + 1, end = offset + length; idx < end; idx++) {
                    double diff = data[idx] - data[idx - 1] * feedback;
                    // Ranges from 0 to weight, giving weight/2 when the samples match.
                    double factor = weight * (1 + Math.tanh(coefficient * diff)) * 0.5;
                    data[idx] = (float) (data[idx - 1] * factor + data[idx] * (1 - factor) / feedback);
                }
                break;
        }
    }
}
