package com.bridalin.Pojo.FarmManagement;

import com.bridalin.Model.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Report menu of a farm or add-on: one entry per report card.
 */
public class FarmReports extends BaseResponse {

    @SerializedName("menu")
    @Expose
    private List<Menu> menu = null;

    public List<Menu> getMenu() {
        return menu;
    }

    public void setMenu(List<Menu> menu) {
        this.menu = menu;
    }

    /**
     * One report card. type "TR" opens a soil-test request (id, sub_type), "share_img" opens the
     * camera with link as the page and img_share_limit as the most images; any other type opens
     * link (relative to BASE_URL) in a web view. Passed between screens as an Intent extra.
     */
    public static class Menu implements Serializable {

        @SerializedName("id")
        @Expose
        private String id;

        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("desc")
        @Expose
        private String desc;

        @SerializedName("icon")
        @Expose
        private String icon;

        @SerializedName("type")
        @Expose
        private String type;

        @SerializedName("sub_type")
        @Expose
        private String subType;

        @SerializedName("link")
        @Expose
        private String link;

        @SerializedName("img_share_limit")
        @Expose
        private int imgShareLimit;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSubType() {
            return subType;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public int getImgShareLimit() {
            return imgShareLimit;
        }

        public void setImgShareLimit(int imgShareLimit) {
            this.imgShareLimit = imgShareLimit;
        }
    }
}
