/*
 * Stores a unit price, a count and a total as three ints with independent setters, so the total is
 * not derived. Setting a price of 20 and a count of 5 leaves the total at 0 until
 * setImagesProcessTotalPrice(100) is called.
 */
package com.zenrevex.ipai.meta.bean;

public class ImagesProcessSnapshot {
    private int imagesProcessPrice; //后期单价
    private int imagesProcessCount; //后期总张数
    private int imagesProcessTotalPrice; //后期总价;


    public void setImagesProcessPrice(int imagesProcessPrice) {
        this.imagesProcessPrice = imagesProcessPrice;
    }

    public void setImagesProcessCount(int imagesProcessCount) {
        this.imagesProcessCount = imagesProcessCount;
    }

    public void setImagesProcessTotalPrice(int imagesProcessTotalPrice) {
        this.imagesProcessTotalPrice = imagesProcessTotalPrice;
    }

    public int getImagesProcessPrice() {
        return imagesProcessPrice;
    }

    public int getImagesProcessCount() {
        return imagesProcessCount;
    }

    public int getImagesProcessTotalPrice() {
        return imagesProcessTotalPrice;
    }


}
