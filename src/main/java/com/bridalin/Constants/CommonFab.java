/*
 * Builds a speed-dial for a screen: one main floating button that, on a tap, slides out a contact
 * button and an FAQ button with translated labels over a tinted backdrop, and folds them back on
 * the next tap. fabaction must be called with a root view that contains all the ids it looks up.
 * It wires the listeners and registers a pre-draw listener that measures how far each secondary
 * button sits above the main one. expandFab and collapseFab both use those offsets to animate the
 * buttons between the main button's spot and their laid-out spots, while the expanded flag records
 * which state the next tap switches to. When a fragment is passed, it is used instead of the
 * activity for opening menus and loading labels.
 */
package com.bridalin.Constants;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import com.bridalin.Activities.FAQActivity;
import com.bridalin.Activities.R;
import com.bridalin.Application.Profile;
import com.bridalin.Helper.Translator;
import com.bridalin.appmenu.AppMenus;

import java.util.Map;

/**
 * This class is used for implement the floating action button  for help and customer support.
 */
public class CommonFab {

    /**
     * This flag is flipped by the main button and also by the secondary buttons in the activity
     * branch, just before they collapse the dial.
     */
    private boolean expanded;
    private FloatingActionButton mFabFAQ;
    private FloatingActionButton mFabWriteToUs;
    private ViewGroup fabContainer;
    private TextView mTxtFAQ;
    private TextView mTxtWriteToUs;
    private static final String TRANSLATION_Y = "translationY";
    /**
     * offset1 is the main button's Y minus the contact button's Y. With the main button at 900 and
     * the contact button at 700 it is 200, so a translationY of 200 lays the contact button over
     * the main one, and 0 puts it back in its own slot.
     */
    private float offset1;
    private float offset2;
    private String languageId;
    private FloatingActionButton fab;

    /*call fab from activity or fragment*/
    public void fabaction(final AppCompatActivity activityContext, final View view, final Fragment fragContext, final  String page,final String qncCategory) {

        // The language is read once here and used for the labels. The paid-user toast reads it
        // again when the button is clicked.
        languageId= Profile.getInstance().getLanguageId();
        fabContainer = (ViewGroup) view.findViewById(R.id.fab_container);
        mTxtFAQ = (TextView) view.findViewById(R.id.txtfaq);
        mTxtWriteToUs = (TextView) view.findViewById(R.id.txtfabwrite);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        // This keeps the main button drawn above the secondary buttons, which start out translated
        // onto its position.
        fab.bringToFront();
        fab.setBackgroundTintList(view.getResources().getColorStateList(R.color.profile_orange));
        // The backdrop does not take clicks while the dial is collapsed. expandFab turns clicking
        // on only while the dial is open.
        fabContainer.setClickable(false);

        mFabWriteToUs = (FloatingActionButton) view.findViewById(R.id.fab_writeTous);
        mFabWriteToUs.setBackgroundTintList(view.getResources().getColorStateList(R.color.profile_orange));
        mFabWriteToUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only paid users may contact support
                if (!Profile.getInstance().isPaid()){
                    Toast.makeText(activityContext, Translator.getLocalizedText("tte_msg", activityContext, Profile.getInstance().getLanguageId()), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The parameters are fetched at click time rather than when fabaction runs.
                final Map<String, String> fabParam =CommonFunctions.getFABParam();
                if(fragContext!=null){
                    AppMenus.openMenuFragment(fragContext, null, AppMenus.ITEM.CONTACT_US,qncCategory, null,fabParam);
                }
                else{
                    AppMenus.openMenuFragment(null, activityContext, AppMenus.ITEM.CONTACT_US,qncCategory, null,fabParam);
                    // The flag is flipped before collapsing so that the next tap on the main
                    // button expands the dial again. The fragment branch above changes neither the
                    // flag nor the dial.
                    expanded = !expanded;
                    collapseFab();
                }
            }
        });


        mFabFAQ = (FloatingActionButton) view.findViewById(R.id.fab_FAQ);
        mFabFAQ.setBackgroundTintList(view.getResources().getColorStateList(R.color.profile_orange));
        mFabFAQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Map<String, String> fabParam =CommonFunctions.getFABParam();
                if(fragContext!=null){
                    AppMenus.openMenuFragment(fragContext, null, AppMenus.ITEM.FAQ, page, null,fabParam);
                }
                else {
                    Intent faqIntent = new Intent(activityContext, FAQActivity.class);
                    faqIntent.putExtra("PAGE", page);
                    activityContext.startActivity(faqIntent);
                    expanded = !expanded;
                    collapseFab();

                }
            }
        });


        // Below API 11 there is no ObjectAnimator or translation property, so the secondary
        // buttons start hidden through visibility, and the fallback branches show or hide them.
        if (Build.VERSION.SDK_INT < 11) {
            mFabFAQ.setVisibility(View.INVISIBLE);
            mFabWriteToUs.setVisibility(View.INVISIBLE);
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expanded = !expanded;
                if (expanded) {
                    fab.setImageResource(R.drawable.close);
                    expandFab(view);
                } else {
                    collapseFab();
                    fabContainer.setClickable(false);
                }
            }
        });


        fabContainer.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself, so the measuring runs only once. Running it
                        // before the first draw means layout is done and getY returns final
                        // positions. Returning true lets that frame draw.
                        if (Build.VERSION.SDK_INT >= 11) {
                            fabContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                            offset1 = fab.getY() - mFabWriteToUs.getY();
                            mFabWriteToUs.setTranslationY(offset1);
                            offset2 = fab.getY() - mFabFAQ.getY();
                            mFabFAQ.setTranslationY(offset2);

                        }
                        return true;
                    }
                });

        // Labels come from the fragment's context when one exists, and otherwise from the
        // activity.
        if(fragContext!=null){
            setLabels_LanguagePrefs(fragContext, null);
        }
        else{
            setLabels_LanguagePrefs(null, activityContext);

        }

    }




    private void setLabels_LanguagePrefs(Fragment fragContext,AppCompatActivity contextActivity) {
        if (fragContext != null) {
            mTxtFAQ.setText(Translator.getLocalizedText("faq", fragContext.getContext(), languageId));
            mTxtWriteToUs.setText(Translator.getLocalizedText("contact_us", fragContext.getContext(), languageId));
        } else {
            mTxtFAQ.setText(Translator.getLocalizedText("faq", contextActivity, languageId));
            mTxtWriteToUs.setText(Translator.getLocalizedText("contact_us", contextActivity, languageId));
        }
    }


    /**
     * Labels are hidden at once, while the buttons animate from 0 to their offset, back onto the
     * main button. The empty BitmapDrawable replaces the tinted backdrop so the container is
     * see-through.
     */
    private void collapseFab() {
        if (Build.VERSION.SDK_INT >= 11) {
            fab.setImageResource(R.drawable.fab_main);
            fabContainer.setBackgroundDrawable(new BitmapDrawable());
            fabContainer.setClickable(false);
            mTxtFAQ.setVisibility(View.INVISIBLE);
            mTxtWriteToUs.setVisibility(View.INVISIBLE);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    createCollapseAnimator(mFabWriteToUs, offset1),
                    createCollapseAnimator(mFabFAQ, offset2));
            set.start();
            animateFab();
        } else {
            fab.setImageResource(R.drawable.fab_main);
            fabContainer.setBackgroundDrawable(new BitmapDrawable());
            fabContainer.setClickable(false);
            mFabFAQ.setVisibility(View.INVISIBLE);
            mFabWriteToUs.setVisibility(View.INVISIBLE);
            mTxtFAQ.setVisibility(View.INVISIBLE);
            mTxtWriteToUs.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * The reverse of collapseFab: the backdrop is tinted and clickable, the labels are shown, and
     * the buttons slide from their offset to 0.
     */
    private void expandFab(View view) {
        fabContainer.setClickable(true);
        if (Build.VERSION.SDK_INT >= 11) {
            mTxtWriteToUs.setVisibility(View.VISIBLE);
            mTxtFAQ.setVisibility(View.VISIBLE);
            fabContainer.setBackgroundColor(view.getResources().getColor(R.color.common_Fab_color));
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    createExpandAnimator(mFabWriteToUs, offset1),
                    createExpandAnimator(mFabFAQ, offset2));
            set.start();
            animateFab();
        } else {
            mTxtWriteToUs.setVisibility(View.VISIBLE);
            mTxtFAQ.setVisibility(View.VISIBLE);
            mFabFAQ.setVisibility(View.VISIBLE);
            mFabWriteToUs.setVisibility(View.VISIBLE);
            fabContainer.setBackgroundColor(view.getResources().getColor(R.color.common_Fab_color));

        }
    }

    /**
     * TargetApi only suppresses the lint API check. Both callers guard with SDK_INT >= 11 before
     * calling this.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private Animator createCollapseAnimator(View view, float offset) {
        return ObjectAnimator.ofFloat(view, TRANSLATION_Y, 0, offset)
                .setDuration(view.getResources().getInteger(
                        android.R.integer.config_mediumAnimTime));
    }

    /**
     * It runs from the stored offset to 0 over the platform's medium animation time, matching the
     * duration of the collapse animator.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private Animator createExpandAnimator(View view, float offset) {
        return ObjectAnimator.ofFloat(view, TRANSLATION_Y, offset, 0)
                .setDuration(view.getResources().getInteger(
                        android.R.integer.config_mediumAnimTime));
    }

    /**
     * The icon animates only when the drawable the button currently holds implements Animatable.
     * Otherwise this does nothing.
     */
    private void animateFab() {
        Drawable drawable = fab.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }

    }


}
