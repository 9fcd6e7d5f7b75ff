/*
 * Holds a selected index plus six label strings that start as fixed text, from "Content - Price"
 * through "*" for other; every setter replaces one label, and no value is checked.
 */
package com.bridalin.Infosets;

public class Typeinfoset {
    /**
     * Starts at 0 and accepts any int, including negatives; any code that uses it as an index must
     * check the range itself.
     */
    private int selectedItem;
    /**
     * Each instance gets its own copy of these defaults, so changing a label on one object leaves
     * other instances unchanged.
     */
    private String price = "Content - Price",
            weather = "Content - Weather",
            news = "Content - News",
            advisory = "Content - Advisory",
            offers = "Share and Incentive",
            other = "*";

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    public String getOffers() {
        return offers;
    }

    public void setOffers(String offers) {
        this.offers = offers;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }

    public String getAdvisory() {
        return advisory;
    }

    public void setAdvisory(String advisory) {
        this.advisory = advisory;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

}
