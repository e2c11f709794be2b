/*
 * A saved-work record stored through LitePal: extending LitePalSupport lets fileName, imgPath and
 * sizeStr be saved and queried, and sizeStr holds the size as text rather than as a number.
 */
package com.ixvirix.picture.viewer.entity;

import org.litepal.crud.LitePalSupport;

/**
 * 我的作品：编辑后保存的图片
 */
public class MyProduct extends LitePalSupport {
    private String fileName;
    private String imgPath;
    private String sizeStr;

    public MyProduct() {
    }

    public MyProduct(String fileName, String imgPath, String sizeStr) {
        this.fileName = fileName;
        this.imgPath = imgPath;
        this.sizeStr = sizeStr;
    }

    public String getFileName() {
        return fileName;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getSizeStr() {
        return sizeStr;
    }
}
