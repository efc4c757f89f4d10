/*
 * Smooths a width-by-height byte image in place with the same forward, scale and backward tasks as
 * ImageFilter, but filters columns before rows. The input is transposed on the way in so that
 * columns are contiguous, then transposed back before the row pass. The final combination and
 * rounding happen in one step, with no closing transpose.
 */
package cn.talnovex.utils;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class TransposedImageFilter implements Runnable {
    private byte[] pixels;
    private int width;
    private int height;
    private int length;
    private int mode;
    private double sigma;
    private double amount;

    public TransposedImageFilter(byte[] pixels, int width, int height, int mode, double sigma, double amount) {
        this.pixels = pixels;
        this.width = width;
        this.height = height;
        this.length = pixels.length;

        this.mode = mode;
        this.sigma = sigma;
        this.amount = amount;
    }

    @Override
    public void run() {
        // step 0 : initialization
        ForwardFilterTask.configure(mode, sigma, 1.0 - amount);
        ScaleTask.setCoefficient(1.0 - amount);
        BackwardFilterTask.configure(mode, sigma, 1.0 - amount);
        // out is sized width*height while the copies use pixels.length, so the two must be equal.
        float[] out = new float[height * width];
        float[] copy;

        // step 1 : transpose - needed to process columns rather than rows
        for (int y = 0, k = 0; y < height; y++) {
            for (int x = 0, p = y; x < width; x++, p += height, k++) {
                // Row-major index k maps to column-major index x*height + y.
                out[p] = 0xFF & pixels[k];
            }
        }

        // step 2 : vertical filtering
        ExecutorService pool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        copy = Arrays.copyOf(out, length);
        float[] tmp = Arrays.copyOf(out, length);
        for (int x = 0; x < width; x++) {
            ForwardFilterTask fwTask = new ForwardFilterTask(copy, x * height, height);
            ScaleTask scTask = new ScaleTask(out, x * height, height);
            BackwardFilterTask bwTask = new BackwardFilterTask(tmp, x * height, height);
            pool.execute(fwTask);
            pool.execute(scTask);
            pool.execute(bwTask);
        }
        try {
            pool.shutdown();
            pool.awaitTermination(Integer.MAX_VALUE, TimeUnit.DAYS);
        } catch (InterruptedException e) {
        }
        for (int k = 0; k < length; k++) {
            // Forward plus backward minus the scaled input; a flat column keeps its value.
            tmp[k] += copy[k] - out[k];
        }

        // step 3 : transpose again - back to row order
        for (int y = 0, k = 0; y < height; y++) {
            for (int x = 0, p = y; x < width; x++, p += height, k++) {
                // Reverses step 1: out[y*width + x] takes tmp[x*height + y].
                out[k] = tmp[p];
            }
        }

        // step 4 : horizontal filtering
        pool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        copy = Arrays.copyOf(out, length);
        tmp = Arrays.copyOf(out, length);
        for (int y = 0; y < height; y++) {
            ForwardFilterTask fwTask = new ForwardFilterTask(copy, y * width, width);
            ScaleTask scTask = new ScaleTask(out, y * width, width);
            BackwardFilterTask bwTask = new BackwardFilterTask(tmp, y * width, width);
            pool.execute(fwTask);
            pool.execute(scTask);
            pool.execute(bwTask);
        }
        try {
            pool.shutdown();
            // The pool must drain before copy, out and tmp are read together below.
            pool.awaitTermination(Integer.MAX_VALUE, TimeUnit.DAYS);
        } catch (InterruptedException e) {
        }
        for (int k = 0; k < length; k++) {
            // Combines the three results and rounds in one expression: with weight 0.5 and a flat
            // 100, 66.67 - 33.33 + 66.67 + 0.5 truncates to 100.
            pixels[k] = (byte) (copy[k] - out[k] + tmp[k] + 0.5F);
        }
    }
}
