/*
 * Holds one grid picture's local file path and its selection state, both read by
 * ImageGridViewAdapter when it draws a cell.
 */
package com.solbeto.haohaoxiuchesf.module.ui.img_select.adapter;

/**
 * A local picture of the picker grid and whether it is selected.
 */
public class ImageModel {

	public String imageUrl;
	public boolean isSelected;
}
