/*
 * Holds one image upload request: file name, image content string, suffix, car number, user, and
 * options for watermarking and thumbnail generation.
 */
package com.elteren.bean;

/**
 * 上传图片的类
 */
public class SendImage {


    /**
     * Field initializers run as part of this constructor, so each new object starts with watermark
     * and thumbnail on, a 400-wide by 300-high thumbnail, and preset CarNumber and UpdateTime
     * strings.
     */
    public SendImage(){

    }

    /**
    * 文件名
    */
    public String FileName ;

    /**
    * 上传图片内容
    */
    public String Imge ;

    /**
     * 文件后缀
     */
    public  String FileSuffixName;

    /**
    * 车辆编号
    */
    public String CarNumber = "1";

    /**
    * 是否添加水印（默认添加）
    */
    public boolean YNwatermark = true ;

    /**
    * 是否生成缩略图（默认生成）
    */
    public boolean YNthumbnail = true ;

    /**
    * 修改时间
    */
    public String UpdateTime = "2016-2-4";

    /**
    * 缩略图高度
    */
    public int ImgThumbnailH = 300;

    /**
    * 缩略图宽度
    */
    public int ImgThumbnailW = 400;

    /**
     * 用户名
     */
    public String UserName ;

    /**
     * 用户ID
     */
    public  int UserID;


}
