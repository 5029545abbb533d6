/*
 * A TextView whose setCustomText covers the whole text with a LineSpaceSpan sized from the current
 * text size, then sets it.
 */
package com.m3839.sdk.common.widget.richtext;

import app.common.widget.text.LineSpaceSpan;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

public class LineSpaceExtraTextView extends TextView {

    public void setCustomText(CharSequence text) {
        if (text == null) {
            return;
        }

        // Text size is in pixels and is truncated toward zero, e.g. 42.7f becomes 42. A
        // SpannableStringBuilder argument gets the span added in place and is set as is; any other
        // CharSequence is first copied into a new builder. Null text returns early and leaves the
        // current text unchanged.
        int dimensionPixelSize = (int) getTextSize();
        SpannableStringBuilder builder;
        if (text instanceof SpannableStringBuilder) {
            builder = (SpannableStringBuilder) text;
            builder.setSpan(new LineSpaceSpan(dimensionPixelSize), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder = new SpannableStringBuilder(text);
            builder.setSpan(new LineSpaceSpan(dimensionPixelSize), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }

    protected LineSpaceExtraTextView() {
        super(null);
    }

    public LineSpaceExtraTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
