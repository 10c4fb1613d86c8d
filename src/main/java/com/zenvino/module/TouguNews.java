/*
 * One news item with title, link and the link's MD5, image, source, summary, news time, creation
 * time and a status where 0 is normal. It is Serializable and a ParserEntity, with public fields
 * and no logic.
 */
package com.zenvino.module;

import com.zenvino.base.netapi.entity.ParserEntity;

import java.io.Serializable;

public class TouguNews implements Serializable, ParserEntity {
    /**
     * id
     */
    public long id;
    /**
     * 新闻标题
     */
    public String title;
    /**
     * 新闻url
     */
    public String url;
    /**
     * 对url进行MD5
     */
    public String urlMd5;
    /**
     * 图像url
     */
    public String imgPath;
    /**
     * 新闻源
     */
    public String source;
    /**
     * 简要内容
     */
    public String content;
    /**
     * 新闻创建时间
     */
    public long newsTime;
    /**
     * 数据库中的创建时间
     */
    public long createTime;
    /**
     * 状态，0 正常状态
     */
    public int status;

}
