package com.bridalin.Pojo.CropDoc.CDDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Result of a disease detail: the cards drawn one under another, and the image URLs of the
 * thumbnail strip. Also cached as Gson JSON in the offline tables and read back from there.
 */
public class CDDetailsResult {

    @SerializedName("card_list")
    @Expose
    private List<CardList> cardList = null;

    @SerializedName("thumbnails")
    @Expose
    private List<String> thumbnails = null;

    public List<CardList> getCardList() {
        return cardList;
    }

    public void setCardList(List<CardList> cardList) {
        this.cardList = cardList;
    }

    public List<String> getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(List<String> thumbnails) {
        this.thumbnails = thumbnails;
    }

    @Override
    public String toString() {
        return "CDDetailsResult{" +
                "cardList=" + cardList +
                ", thumbnails=" + thumbnails +
                '}';
    }
}
