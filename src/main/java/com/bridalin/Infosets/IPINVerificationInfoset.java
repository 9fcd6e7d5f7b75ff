/*
 * Holds a status, message, user key, profile string, name, age and existing-user value read from
 * JSON, with every field defaulting to an empty string or 0. Three fields name their key
 * explicitly: "status" fills statusString, "profile" fills profileString and "user_key" fills
 * user_key. The rest are matched by field name.
 */
package com.bridalin.Infosets;

import com.google.gson.annotations.SerializedName;

public class IPINVerificationInfoset {

    /**
     * Package-private, unlike the private fields below, so they can be read directly within
     * com.bridalin.Infosets.
     */
    String message = "";
    String name = "";
    /**
     * Stored as a string, not a boolean, so any yes/no meaning has to be read from its text by the
     * caller.
     */
    private String existing_user = "";
    /**
     * Starts at 0. Because it is a primitive, it stays 0 when the key is absent or null, so 0 also
     * stands for an unknown age.
     */
    private int age = 0;
    @SerializedName("user_key")
    private String user_key = "";
    @SerializedName("status")
    private String statusString = "";
    @SerializedName("profile")
    private String profileString = "";

    public String getProfileString() {
        return this.profileString;
    }

    public void setProfileString(String profileString) {
        this.profileString = profileString;
    }

    public String getStatusString() {
        return this.statusString;
    }

    public void setStatusString(String statusString) {
        this.statusString = statusString;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExisting_user() {
        return this.existing_user;
    }

    public void setExisting_user(String existing_user) {
        this.existing_user = existing_user;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return this.age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getUser_key() {
        return this.user_key;
    }

    public void setUser_key(String user_key) {
        this.user_key = user_key;
    }

    /**
     * Prints every field, user_key included, in the order message, existing_user, name, age,
     * user_key, statusString, profileString.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("IPINVerificationInfoset{");
        sb.append("message='").append(this.message).append('\'');
        sb.append(", existing_user='").append(this.existing_user).append('\'');
        sb.append(", name='").append(this.name).append('\'');
        sb.append(", age=").append(this.age);
        sb.append(", user_key='").append(this.user_key).append('\'');
        sb.append(", statusString='").append(this.statusString).append('\'');
        sb.append(", profileString='").append(this.profileString).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
