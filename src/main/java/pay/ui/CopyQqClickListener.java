/*
 * Copies a fixed text to the clipboard when a view is clicked, then shows a confirming toast. The
 * context comes from the result fragment's activity. Below API 11 the older android.text clipboard
 * is used, because ClipData and android.content.ClipboardManager exist only from API 11.
 */
package pay.ui;

import app.core.HttpClient;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.m3839.sdk.pay.ui.HykbPayResultDialogFragment;

public class CopyQqClickListener implements View.OnClickListener {

    public final HykbPayResultDialogFragment fragment;
    public final String text;

    public CopyQqClickListener(HykbPayResultDialogFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        Context context = fragment.getActivity();
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < 11) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip gets a null label; only the plain text is stored.
            ClipData clip = ClipData.newPlainText(null, text);
            clipboard.setPrimaryClip(clip);
        }
        // The fragment must still be attached when clicked, since both the clipboard service and
        // the toast use its activity.
        HttpClient.showToast(fragment.getActivity(), "已复制QQ号");
    }

}
