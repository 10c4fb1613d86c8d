/*
 * Pairs a text string with the Point where it is to be drawn; both are fixed at construction and
 * only read afterwards.
 */
package com.zenvino.module;

import android.graphics.Point;

/**
 * 类描述：要画在图片上的一段文字及其位置
 * <br/>
 */
public class DrawTextEntity {

    private Point point;
    private String text;

    public DrawTextEntity(Point point, String text) {
        this.point = point;
        this.text = text;
    }

    public Point getPoint() {
        return point;
    }

    public String getText() {
        return text;
    }
}
