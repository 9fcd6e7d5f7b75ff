package com.bridalin.Pojo.FarmManagement.FarmActivity;

/**
 * One activity in the completed, pending or upcoming list of FarmActivityResult. No code reads an
 * item's fields, so none are mapped.
 */
public class FarmActivityItem {
}
