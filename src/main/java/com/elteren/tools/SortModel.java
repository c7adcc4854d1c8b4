/*
 * Mutable bean for one brand entry; its three public String fields start null and can be read or
 * written directly or through the paired getters and setters.
 */
package com.elteren.tools;

/**
 * @function 	   			排序数据实体类
 */
public class SortModel {

 
 public String BrandName;   //   中文名字   
 public String Makers;
 public String FristLetter;  //  排序用的拼音首字母

 public String getFristLetter() {
  return FristLetter;
 }
 
 public void setFristLetter(String fristLetter) {
   FristLetter = fristLetter;
 }
 
 public String getBrandName() {
  return BrandName;
 }
 
 public void setBrandName(String brandName) {
  BrandName = brandName;
 }
 
 public String getMakers() {
  return Makers;
 }
 
 public void setMakers(String makers) {
  Makers = makers;
 }
}
