package com.bridalin.Pojo.TimelineView;

/**
 * One entry of the "feedback" list of TimelineFeeds. No code reads the list, so no fields are
 * mapped.
 */
public class Feedback {
}
