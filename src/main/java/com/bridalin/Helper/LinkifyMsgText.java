/*
 * Turns @@TAG tokens in a message into clickable, translated labels. linkifyMsgText passes the
 * text to gatherTotalLinks, which swaps each tag for its localized label and stores the rewritten
 * text in formatedMsg. prepareLinks then finds each label's positions in that rewritten text.
 * linkifyMsgText rebuilds the SpannableString from formatedMsg so those positions line up, and
 * attaches an InternalSpan at each one. Clicking a span launches the named feature through
 * LaunchAppFeature and logs a Click to Action event.
 */
package com.bridalin.Helper;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import com.bridalin.Constants.UtilPushNotification;
import com.bridalin.appmenu.LaunchFragmentListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class sets the urls defined with @@ as a link
 * which on clicked would navigate to the respective feature
 */
public class LinkifyMsgText {

    private Activity activityContext;
    private Context context;
    /**
     * Set by gatherTotalLinks and read back by linkifyMsgText; it holds the text that the span
     * offsets refer to.
     */
    private String formatedMsg;
    private LaunchFragmentListener fragmentListener;

    private Pattern linkPattern = Pattern.compile("(@@[a-zA-Z0-9_]+)");

    public LinkifyMsgText(Activity activityContext, Context context, LaunchFragmentListener fragmentListener) {
        this.activityContext = activityContext;
        this.context = context;
        this.fragmentListener = fragmentListener;
    }

    public SpannableString linkifyMsgText(String msg) {
        SpannableString msgWithLinks = new SpannableString(msg);
        ArrayList<Hyperlink> listOfLinks = gatherTotalLinks(msgWithLinks, linkPattern, msg);
        // With no tags, the original text is returned with no spans.
        if (listOfLinks.size() > 0) {
            msgWithLinks = new SpannableString(formatedMsg);
            // Without an activity, the rewritten text is still returned, only with no spans
            // attached.
            if (activityContext != null)
                for (int i = 0; i < listOfLinks.size(); i++) {
                    Hyperlink info = listOfLinks.get(i);
                    Log.v("listOfLinks :: " + info.textSpan, "listOfLinks :: " + info.textSpan);
                    msgWithLinks.setSpan(info.span, info.start, info.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
        }
        return msgWithLinks;
    }

    private final ArrayList<Hyperlink> gatherTotalLinks(Spannable s, Pattern p, String formatedMsg) {
        Matcher m = p.matcher(s);
        ArrayList<Hyperlink> links = new ArrayList<Hyperlink>();
        boolean addGenericUpgrade = false;
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            Hyperlink spec = new Hyperlink();
            CharSequence tagText = s.subSequence(start, end);
            // "@@library" becomes "LIBRARY", the form Features.valueOf expects.
            spec.textMode = tagText.toString().replace("@@", "").toUpperCase().trim();
            if (!LaunchAppFeature.isFeatureAvailable(spec.textMode.toString())) {
                addGenericUpgrade = true;
            }
            spec.textSpan = getTranslatedText(spec.textMode.toString());
            // Replaces every copy of this tag in the rewritten text. An unknown name translates to
            // itself, so "@@foo" becomes "FOO".
            formatedMsg = formatedMsg.replace(tagText, spec.textSpan);
            links.add(spec);
        }
        // A single unknown tag discards all collected links and appends the general upgrade
        // message, making only UPGRADE clickable.
        if (addGenericUpgrade) {
            Hyperlink spec = new Hyperlink();
            links.clear();
            formatedMsg += " " + Translator.getUpgradeGeneralMsg(context, UtilPushNotification.language_id);
            spec.textMode = "UPGRADE";
            spec.textSpan = getTranslatedText(spec.textMode.toString());
            // Replaces every literal UPGRADE anywhere in the message, not only in the appended
            // text.
            formatedMsg = formatedMsg.replace(spec.textMode, spec.textSpan);
            links.add(spec);
        }
        this.formatedMsg = formatedMsg;
        return prepareLinks(links, formatedMsg);
    }

    private final ArrayList<Hyperlink> prepareLinks(ArrayList<Hyperlink> links, String formatedMsg) {
        SpannableString spannableMsg = new SpannableString(formatedMsg);
        ArrayList<Hyperlink> finalPoisedList = new ArrayList<Hyperlink>();
        for (int i = 0; i < links.size(); i++) {
            Hyperlink info = links.get(i);
            // The translated label is matched literally, and every place it occurs becomes a link.
            Pattern pS = Pattern.compile(Pattern.quote(info.textSpan.toString()));
            Matcher mS = pS.matcher(spannableMsg);
            while (mS.find()) {
                int start = mS.start();
                int end = mS.end();
                Hyperlink spec = new Hyperlink();
                spec.textMode = info.textMode;
                spec.textSpan = info.textSpan;
                // Each occurrence gets its own span object, because setting one span object again
                // on a Spannable moves it instead of adding a second range.
                spec.span = new InternalSpan(spec.textMode.toString());
                // For "Open L now" with a one-character label L, this records start 5 and end 6.
                spec.start = start;
                spec.end = end;
                finalPoisedList.add(spec);
            }
        }
        return finalPoisedList;
    }

    private String getTranslatedText(String feature) {
        return LaunchAppFeature.getModeTranslation(feature, context);
    }

    public class InternalSpan extends ClickableSpan {
        private String mode;

        public InternalSpan(String mode) {
            this.mode = mode;
        }

        @Override
        public void onClick(View widget) {
            // Launches at once rather than lazily, using the activity and listener captured when
            // this linkifier was built.
            LaunchAppFeature.launch(activityContext, mode, fragmentListener);
            Map<String, String> details = new HashMap<>();
            details.put("ACTION", mode);
            RMLAppFlurryAgent.logEventWithParam("Click to Action", details);
        }
    }

    class Hyperlink {
        /**
         * textMode holds the upper-case feature name and textSpan its label; span, start and end
         * are filled only in prepareLinks.
         */
        CharSequence textMode;
        CharSequence textSpan;
        InternalSpan span;
        int start;
        int end;
    }


}
