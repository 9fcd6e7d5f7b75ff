/*
 * Holds one language option as four strings (type, name, vernacular name and code), each starting
 * empty, with a toString for logging.
 */
package com.bridalin.Infosets;

public class GPS_LanguageInfoset {

    /**
     * The empty-string defaults mean getters return "" rather than null for a new instance or one
     * whose JSON omitted a key. A setter given null, or an explicit JSON null, still stores null.
     */
    private String language_type = "";
    private String language_name = "";
    private String language_vernacular = "";
    private String language_code = "";

    public String getLanguage_type() {
        return this.language_type;
    }

    public void setLanguage_type(String language_type) {
        this.language_type = language_type;
    }

    public String getLanguage_name() {
        return this.language_name;
    }

    public void setLanguage_name(String language_name) {
        this.language_name = language_name;
    }

    public String getLanguage_vernacular() {
        return this.language_vernacular;
    }

    public void setLanguage_vernacular(String language_vernacular) {
        this.language_vernacular = language_vernacular;
    }

    public String getLanguage_code() {
        return this.language_code;
    }

    public void setLanguage_code(String language_code) {
        this.language_code = language_code;
    }

    /**
     * Lists all four fields in declaration order.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("GPS_LanguageInfoset{");
        sb.append("language_type='").append(this.language_type).append('\'');
        sb.append(", language_name='").append(this.language_name).append('\'');
        sb.append(", language_vernacular='").append(this.language_vernacular).append('\'');
        sb.append(", language_code='").append(this.language_code).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
