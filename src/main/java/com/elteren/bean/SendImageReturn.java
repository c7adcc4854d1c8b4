/*
 * Holds the data returned after one image upload: id, description, name, user and the original,
 * watermarked and thumbnail paths. Success and user id are kept as strings here rather than as
 * boolean or int.
 */
package com.elteren.bean;

/**
 * 上传图片之后，返回的数据
 */
public class SendImageReturn {



    /**
    * 编号
    */
    public int Id;

    /**
    * 图片说明
    */
    public String ImgDesc ;

    /**
    * 图片名称
    */
    public String ImgName ;

    /**
    * 图片路径
    */
    public String ImgUrl;

    /**
    * 是否成功
    */
    public String IsSuccess ;

    /**
    * 用户ID
    */
    public String UserID ;

    /**
     * 用戶姓名
     */
    public String UserName ;

    /**
    * 水印图片路径
    */
    public String ImgWaterUrl ;
    /**
    * 缩略图路径
    */
    public String ImgThumbnailUrl ;



    /**
     * Lists all nine fields in declaration order, and null fields print as null.
     */
    @Override
    public String toString() {
        return "SendImageReturn [Id=" + Id + ", ImgDesc=" + ImgDesc + ", ImgName=" + ImgName + ", ImgUrl=" + ImgUrl + ", IsSuccess=" + IsSuccess + ", UserID=" + UserID + ", UserName=" + UserName + ", ImgWaterUrl=" + ImgWaterUrl + ", ImgThumbnailUrl=" + ImgThumbnailUrl + "]";
    }
}
