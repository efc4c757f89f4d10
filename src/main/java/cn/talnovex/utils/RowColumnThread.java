/*
 * On its own thread, hands every row of a row-major short image, then every column, to
 * BitmapUtils.filterLine with the same FilterState.
 */
package cn.talnovex.utils;

class RowColumnThread extends Thread {

	private int width;
	private int height;
	private short[] pixels;
	private FilterState params;

	public RowColumnThread(int width, int height, short[] pixels, FilterState params) {
		super();
		this.width = width;
		this.height = height;
		this.pixels = pixels;
		this.params = params;
	}

	@Override
	public void run() {
		// rows
		for (int y = 0; y < height; y++) {
			BitmapUtils.filterLine(pixels, width, width * y, 1, params);
		}
		// columns
		for (int x = 0; x < width; x++) {
			// A column starts at index x and steps by width to the pixel below.
			BitmapUtils.filterLine(pixels, height, x, width, params);
		}
	}
}
