package com.bridalin.Infosets;

/**
 * One option row of the "My profile" list: its localized label and its drawable resource id.
 */
public class OptionsData {

    private String optionName;
    private int optionIcon;

    public OptionsData(String optionName, int optionIcon) {
        this.optionName = optionName;
        this.optionIcon = optionIcon;
    }

    public String getOptionName() {
        return optionName;
    }

    public int getOptionIcon() {
        return optionIcon;
    }
}
