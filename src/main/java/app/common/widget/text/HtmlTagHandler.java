/*
 * Plugs into Html's custom-tag callback. On an opening script or style tag it records the current
 * end of the output. On the closing tag it deletes everything appended since then. Every other tag
 * is forwarded, so handlers can be chained.
 */
package app.common.widget.text;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Drops what stands inside script and style tags, which Html would otherwise show as text. Other
 * tags go to the next handler, if one is given.
 */
public class HtmlTagHandler implements Html.TagHandler {
    public final Html.TagHandler next;
    /**
     * -1 means no script or style tag is open, and a closing tag seen in that state is ignored.
     */
    private int hiddenStart = -1;

    public HtmlTagHandler(Html.TagHandler next) {
        this.next = next;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if ("script".equalsIgnoreCase(tag) || "style".equalsIgnoreCase(tag)) {
            if (opening) {
                hiddenStart = output.length();
            } else if (hiddenStart >= 0) {
                // For example, with output "Hi" the opening style tag records 2, the CSS text is
                // appended, and the closing tag deletes from 2 to the end, leaving "Hi".
                output.delete(hiddenStart, output.length());
                hiddenStart = -1;
            }
        } else if (next != null) {
            next.handleTag(opening, tag, output, xmlReader);
        }
    }
}
