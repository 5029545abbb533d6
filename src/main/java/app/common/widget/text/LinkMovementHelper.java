/*
 * Installed on a TextView by attach. When a finger lifts, it maps the touch to a character offset,
 * looks for URL spans there and offers the first URL to the callback. The event is consumed only
 * when the callback returns true. Otherwise, or when no callback is set, LinkMovementMethod
 * handles the touch as usual.
 */
package app.common.widget.text;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link taps for a text view: the callback may take a tapped link; otherwise the link opens as
 * usual.
 */
public class LinkMovementHelper extends LinkMovementMethod {

    public interface Callback {
        /** Returns true when it handled the link. */
        default boolean onLinkClick(TextView widget, String url) {
            // Returns false by default, so an implementation that overrides nothing leaves every
            // link to the standard handling.
            return false;
        }
    }

    public Callback callback;

    public void attach(TextView textView) {
        textView.setMovementMethod(this);
        textView.setLinksClickable(true);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && callback != null) {
            // Converts view coordinates to layout coordinates by removing the padding and adding
            // the scroll. For example, a tap at x 50 with 10 px of left padding and no scroll
            // lands at layout x 40.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            int line = widget.getLayout().getLineForVertical(y);
            int offset = widget.getLayout().getOffsetForHorizontal(line, x);
            // With start equal to end, getSpans returns the spans covering that offset. When
            // several overlap, only the first one is offered.
            URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
            if (links.length > 0 && callback.onLinkClick(widget, links[0].getURL())) {
                return true;
            }
        }
        // Also reached when the callback declines a found link, so that link still opens through
        // the standard method.
        return super.onTouchEvent(widget, buffer, event);
    }
}
