/*
 * One selectable image with its id, thumbnail path and full path. Each string starts empty and
 * selection starts false.
 */
package com.zenvino.module;

/**
 * 类描述：图片项
 *
 */
public class ImageItem extends TouguJsonObject {
    public String imageId = "";
    public String thumbnailPath = "";
    public String imagePath = "";
    public boolean isSelected = false;
}
