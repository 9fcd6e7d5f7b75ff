/*
 * Gson fills result with the user's packages, each Package carrying its own list of UserTool
 * entries, so the reply nests three levels: response, package, tool. Nothing in these classes
 * filters or sorts. A missing key leaves its list or string null and cancelable false, so callers
 * must guard against a null result or tools list.
 */
package com.bridalin.Pojo.Subscription;

import com.bridalin.Model.BaseResponse;

import java.util.List;

/**
 * The user's packages (smart tools). There are no annotations, so each field name is its JSON
 * key.
 */
public class UserPackages extends BaseResponse {

    /**
     * Null when the reply has no result key, as opposed to an empty list for a user with no
     * packages.
     */
    private List<Package> result;

    public List<Package> getResult() {
        return result;
    }

    public void setResult(List<Package> result) {
        this.result = result;
    }

    /**
     * One subscribed package. Dates are "dd-MM-yyyy hh:mm:ss". status is the text shown,
     * status_code a number string: "1" active, "0", "2" and "3" inactive. cancelable offers the
     * cancel button on an active package.
     */
    public static class Package {

        private String pkg_id;
        private String subscription_id;
        private String pkg_name;
        private String start_date;
        private String end_date;
        private String status;
        /**
         * A String, so an active check must be "1".equals(status_code); comparing it with the int
         * 1 through equals would be false even for "1".
         */
        private String status_code;
        /**
         * A primitive, so a package whose reply omits the key reads as not cancelable.
         */
        private boolean cancelable;
        private List<UserTool> tools;

        public String getPkg_id() {
            return pkg_id;
        }

        public void setPkg_id(String pkg_id) {
            this.pkg_id = pkg_id;
        }

        public String getSubscription_id() {
            return subscription_id;
        }

        public void setSubscription_id(String subscription_id) {
            this.subscription_id = subscription_id;
        }

        public String getPkg_name() {
            return pkg_name;
        }

        public void setPkg_name(String pkg_name) {
            this.pkg_name = pkg_name;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus_code() {
            return status_code;
        }

        public void setStatus_code(String status_code) {
            this.status_code = status_code;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public List<UserTool> getTools() {
            return tools;
        }

        public void setTools(List<UserTool> tools) {
            this.tools = tools;
        }
    }

    /**
     * One tool included in a package.
     */
    public static class UserTool {

        /**
         * The only field of a tool; the key must be exactly tool_name, since there is no
         * annotation to rename it.
         */
        private String tool_name;

        public String getTool_name() {
            return tool_name;
        }

        public void setTool_name(String tool_name) {
            this.tool_name = tool_name;
        }
    }
}
