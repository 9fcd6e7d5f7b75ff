package com.bridalin.Infosets;

/**
 * An id with its display name, read by Gson (CategoryList.result, keys id and name) and shown by
 * SingleChoiceAdapter.
 */
public class IdNamePair {

    private String id = "";
    private String name = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
