/*
 * Describes one stored image by id, description, name, path, user name and ids, car id, flaw text
 * and a new-image flag. It is Serializable without a declared version id.
 */
package com.elteren.bean;

import java.io.Serializable;

public class SendImagGet implements Serializable{


    public int Id;

    /**
    * 图片说明
    */
    public String ImgDesc;

    /**
    * 图片名称
    */
    public String ImgName;

    /**
    * 图片路径
    */
    public String ImgUrl;

    /**
     * 用戶
     */
    public String UserName ;

    /**
     * 子车档里的ID
     */
    public int CarId;

    public  int UserID;

    /**
     * 是否为新图片
     */
    public boolean isNew=false;

    //是否有瑕疵
    public String YNFlaw;



}
