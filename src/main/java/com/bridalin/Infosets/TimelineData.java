package com.bridalin.Infosets;

/**
 * One row of TimelineDBHandler's TimelineData table: card type, creation date and the card's
 * TimelinePrime as Gson JSON.
 */
public class TimelineData {

    private String id;
    private String cardType;
    private String timestamp;
    private String response;

    public void setId(String id) {
        this.id = id;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
