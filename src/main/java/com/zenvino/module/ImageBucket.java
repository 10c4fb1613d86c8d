/*
 * An image folder holding a display name, a count starting at 0 and its image items.
 */
package com.zenvino.module;

import java.util.List;

/**
 * 类描述：图片目录
 */
public class ImageBucket extends TouguJsonObject {
    public int count = 0;
    public String bucketName = "";
    public List<ImageItem> imageList;

}
