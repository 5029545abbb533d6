/*
 * Colors spanned text the way ForegroundColorSpan does, then turns the paint's underline off, so
 * the text shows the color with no underline.
 */
package ui.span;

import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

public class UnderlineFreeColorSpan extends ForegroundColorSpan {

    public UnderlineFreeColorSpan(int color) {
        super(color);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // 核心逻辑：强制设置 isUnderlineText 为 false
        ds.setUnderlineText(false);
    }
}
