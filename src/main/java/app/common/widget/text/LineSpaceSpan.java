/*
 * A line-height span that grows descent and bottom by half of textSize on every line it covers, so
 * the extra gap falls below the text.
 */
package app.common.widget.text;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

/**
 * Adds half the text size below each line it covers, the extra line space of
 * LineSpaceExtraTextView.
 */
public class LineSpaceSpan implements LineHeightSpan {
    public final int textSize;

    public LineSpaceSpan(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight,
                             Paint.FontMetricsInt fm) {
        // Integer division, so a textSize of 15 adds 7 rather than 7.5. Font metrics are in
        // pixels, so textSize must be given in pixels too.
        fm.descent += textSize / 2;
        fm.bottom += textSize / 2;
    }
}
