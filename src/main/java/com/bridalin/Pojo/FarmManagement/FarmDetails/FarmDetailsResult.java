/*
 * Maps a card_list array and two single cards, weather_card and price_card, all of type
 * FarmDetailCardList. The fields have Java names that differ from their JSON keys.
 */
package com.bridalin.Pojo.FarmManagement.FarmDetails;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FarmDetailsResult {

    /**
     * The explicit null initialisers equal the default value, so a key absent from the JSON leaves
     * its field null.
     */
    @SerializedName("card_list")
    private List<FarmDetailCardList> cardList = null;

    @SerializedName("weather_card")
    private FarmDetailCardList weatherTile =  null;

    @SerializedName("price_card")
    private FarmDetailCardList priceTile = null;

    public List<FarmDetailCardList> getFarmDetailCardList() {
        return cardList;
    }

    public void setFarmDetailCardList(List<FarmDetailCardList> cardList) {
        this.cardList = cardList;
    }

    public FarmDetailCardList getPriceTile() {
        return priceTile;
    }

    public void setPriceTile(FarmDetailCardList priceTile) {
        this.priceTile = priceTile;
    }

    public FarmDetailCardList getWeatherTile() {
        return weatherTile;
    }

    public void setWeatherTile(FarmDetailCardList weatherTile) {
        this.weatherTile = weatherTile;
    }

    /**
     * toString shows only cardList, not the weather or price tiles.
     */
    @Override
    public String toString() {
        return "CDDetailsResult{" +
                "cardList=" + cardList +
                '}';
    }
}
