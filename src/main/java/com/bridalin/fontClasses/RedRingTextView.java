/*
 * TextView subclass whose constructors leave its inherited styling unchanged.
 */
package com.bridalin.fontClasses;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RedRingTextView extends TextView { 
                public RedRingTextView(Context context, AttributeSet attrs, int defStyle) { 
                              super(context, attrs, defStyle); 
                              init(); 
                } 

                public RedRingTextView(Context context, AttributeSet attrs) { 
                              super(context, attrs); 
                } 

                public RedRingTextView(Context context) { 
                              super(context);
                              init(); 
                } 

                /**
                 * This only asks whether the view is in edit mode and ignores the answer, so
                 * whether a constructor calls it makes no difference.
                 */
                private void init() { 
                              isInEditMode(); 
                } 
}
