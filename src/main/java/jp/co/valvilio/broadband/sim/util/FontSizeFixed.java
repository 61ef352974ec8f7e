/*
 * Wraps a string in a span with an absolute pixel size computed from the given size times screen
 * density, so the text ignores the user's font scale.
 */
package jp.co.valvilio.broadband.sim.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

/**
 * Font Size 固定する
 *
 */
public class FontSizeFixed {
    public static SpannableString fontSizeFixed(Context mContext,String str,int size){
        SpannableString s = new SpannableString(str);
        Resources r = mContext.getResources();
        // Adding 0.5f before the int cast rounds to the nearest pixel: size 14 at density 2.625
        // gives 36.75 + 0.5 = 37.25, so 37px.
        float px = (float) size * r.getDisplayMetrics().density + 0.5f;

        s.setSpan(new AbsoluteSizeSpan((int)px), 0, s.length(), 0);

        return s;
    }
}
