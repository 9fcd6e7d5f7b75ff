/*
 * TextView that sets the platform's default typeface in every constructor. It skips this in the
 * layout editor, where isInEditMode returns true.
 */
package com.bridalin.fontClasses;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyNormalTextView extends TextView {  
                public MyNormalTextView(Context context, AttributeSet attrs, int defStyle) { 
                              super(context, attrs, defStyle); 
                              init(); 
                } 

                public MyNormalTextView(Context context, AttributeSet attrs) { 
                              super(context, attrs); 
                              init(); 
                } 

                public MyNormalTextView(Context context) { 
                              super(context);
                              init(); 
                } 

                private void init() { 
                              // The typeface is set only on a real device, because edit mode is
                              // the IDE preview.
                              if (!isInEditMode()) { 
                                            setTypeface(Typeface.DEFAULT); 
                              } 
                } 
}
