package cn.talnovex.domain;

import java.util.TreeMap;

/**
 * 相册目录: one media-store folder (bucket) and the pictures in it, id to path. As found by
 * TDSystemGallery it also carries one picture of the folder (id, path).
 */
public class Gallery {
	private int galleryId;
	private int id;
	private String path;
	private String galleryName;
	private TreeMap<Integer, String> pictures = new TreeMap<Integer, String>();

	public int getGalleryId() {
		return galleryId;
	}

	public void setGalleryId(int galleryId) {
		this.galleryId = galleryId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getGalleryName() {
		return galleryName;
	}

	public void setGalleryName(String galleryName) {
		this.galleryName = galleryName;
	}

	public TreeMap<Integer, String> getPictures() {
		return pictures;
	}
}
