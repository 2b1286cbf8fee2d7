/*
 * name has no setter; it is derived each time setDir runs, so the two always agree after that
 * call.
 */
package com.solbeto.haohaoxiuchesf.module.entry;

/**
 * A folder of local pictures: its path, name, first picture and picture count.
 */
public class ImageFloder {

	private String dir;
	private String firstImagePath;
	private int count;
	private String name;

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getName() {
		return name;
	}

	public String getDir() {
		return dir;
	}

	/**
	 * The folder's name is the last part of its path.
	 */
	public void setDir(String dir) {
		this.dir = dir;
		// lastIndexOf gives -1 when there is no slash, so the whole path becomes the name.
		// "/sdcard/DCIM/Camera" gives "Camera", a trailing slash gives an empty name, and a null
		// dir throws NullPointerException.
		this.name = dir.substring(dir.lastIndexOf("/") + 1);
	}
}
