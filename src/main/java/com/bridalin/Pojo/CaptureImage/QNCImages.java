/*
 * Tracks one captured image by two references, a local path and a server URL, plus a flag for
 * whether it has been uploaded.
 */
package com.bridalin.Pojo.CaptureImage;

public class QNCImages {
    private String imgUrlLocal;
    private String imgUrlServer;
    /**
     * Starts false and only becomes true when setUploded(true) is called. imgUrlServer stays null
     * until it is set.
     */
    private boolean isUploded;

    public String getImgUrlLocal() {
        return imgUrlLocal;
    }

    public void setImgUrlLocal(String imgUrlLocal) {
        this.imgUrlLocal = imgUrlLocal;
    }

    public String getImgUrlServer() {
        return imgUrlServer;
    }

    public void setImgUrlServer(String imgUrlServer) {
        this.imgUrlServer = imgUrlServer;
    }

    public boolean isUploded() {
        return isUploded;
    }

    public void setUploded(boolean uploded) {
        isUploded = uploded;
    }

    @Override
    public String toString() {
        return "QNCImages{" +
                "imgUrlLocal='" + imgUrlLocal + '\'' +
                ", imgUrlServer='" + imgUrlServer + '\'' +
                ", isUploded=" + isUploded +
                '}';
    }
}
