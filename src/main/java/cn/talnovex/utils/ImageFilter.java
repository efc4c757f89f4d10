/*
 * Smooths a width-by-height byte image in place by running the forward, scale and backward tasks
 * over every row, then over every column. Each pass gives the three tasks separate copies of the
 * same input, waits for the pool, and adds forward plus backward minus the scaled input.
 * Transposes make columns contiguous and then restore the original layout.
 */
package cn.talnovex.utils;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ImageFilter implements Runnable {
    private byte[] pixels;
    private int width;
    private int height;
    private int length;
    private int mode;
    private double sigma;
    private double amount;

    public ImageFilter(byte[] pixels, int width, int height, int mode, double sigma, double amount) {
        this.pixels = pixels;
        this.width = width;
        this.height = height;
        // The passes assume pixels.length equals width*height, one byte per pixel.
        this.length = pixels.length;

        this.mode = mode;
        this.sigma = sigma;
        this.amount = amount;
    }


    @Override
    public void run() {
        // step 0 : initialization
        ForwardFilterTask.configure(mode, sigma, 1.0 - amount);
        // These three calls set static fields shared by every task instance, so they must finish
        // before any task is queued; the weight used is 1 - amount.
        ScaleTask.setCoefficient(1.0 - amount);
        BackwardFilterTask.configure(mode, sigma, 1.0 - amount);
        float[] out = new float[length];
        float[] copy;

        // copy the original pixels here to the "out" buffer for further processing
        for (int idx = 0; idx < length; idx++) {
            // Masking with 0xFF reads each byte as 0 to 255 instead of a signed value.
            out[idx] = 0xFF & pixels[idx];
        }

        // create the thread pool
        ExecutorService pool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

        // horizontal filtering
        copy = Arrays.copyOf(out, length);
        float[] tmp = Arrays.copyOf(out, length);
        for (int y = 0; y < height; y++) {
            ForwardFilterTask fwTask = new ForwardFilterTask(copy, y * width, width);
            ScaleTask scTask = new ScaleTask(out, y * width, width);
            BackwardFilterTask bwTask = new BackwardFilterTask(tmp, y * width, width);
            pool.execute(fwTask);
            pool.execute(scTask);
            // The three tasks of a row touch different arrays, so their order across threads does
            // not matter.
            pool.execute(bwTask);
        }
        try {
            pool.shutdown();
            // Blocks until every queued row task has finished, which the combination below relies
            // on.
            pool.awaitTermination(Integer.MAX_VALUE, TimeUnit.DAYS);
        } catch (InterruptedException e) {
        }
        for (int idx = 0; idx < length; idx++) {
            // Adding backward and forward and subtracting the scaled input keeps flat regions
            // exact: with weight 0.5 and input 100, 66.67 + 66.67 - 33.33 = 100.
            tmp[idx] += copy[idx] - out[idx];
        }

        // transpose - needed to process columns rather than rows
        for (int y = 0, k = 0; y < height; y++) {
            for (int x = 0, p = y; x < width; x++, p += height, k++) {
                // Sample (x, y) moves to x*height + y, so column x occupies height contiguous
                // samples starting at x*height.
                out[p] = tmp[k];
            }
        }

        // vertical filtering
        pool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        copy = Arrays.copyOf(out, length);
        tmp = Arrays.copyOf(out, length);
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
        for (int idx = 0; idx < length; idx++) {
            tmp[idx] += copy[idx] - out[idx];
        }

        // transpose; the original size is restored, the result overwrites the input pixels
        for (int x = 0, k = 0; x < width; x++) {
            for (int y = 0, p = x; y < height; y++, p += width, k++) {
                // Adding 0.5 before the cast rounds non-negative values to the nearest integer;
                // the byte keeps only the low eight bits of that integer.
                pixels[p] = (byte) (tmp[k] + 0.5F);
            }
        }
    }
}
