/*
 * Holds a picture width and height for one camera id. userset is meant to hold USERSET (1) or
 * DEFAULT_USERSET (0), though nothing here checks the value.
 */
package cn.talnovex.domain;

public class PictureViewSize {
	private int cameraid;
	private int width;
	private int height;
	private int userset;

	public static final int USERSET = 1;
	public static final int DEFAULT_USERSET = 0;

	public PictureViewSize() {

	}

	public PictureViewSize(int cameraid, int width, int height, int userset) {
		this.cameraid = cameraid;
		this.width = width;
		this.height = height;
		this.userset = userset;
	}

	public int getCameraid() {
		return cameraid;
	}

	public int getHeight() {
		return height;
	}

	public int getUserset() {
		return userset;
	}

	public int getWidth() {
		return width;
	}

	public void setCameraid(int cameraid) {
		this.cameraid = cameraid;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setUserset(int userset) {
		this.userset = userset;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
