package com.bridalin.Pojo.CaptureImage;

/**
 * One image shown in the camera screen's gallery strip: its local file path and whether the user
 * has picked it.
 */
public class ImageUrl {
    private String imgUrl;
    private boolean selected;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
