/*
 * Full-screen, non-cancelable dialog that shows maintenance content. The content arrives as HTML
 * in the "maintenance_content" argument, and its links are colored #23c268. The single button ends
 * the game: it dismisses the dialog, reports init error 1102 to the listener held by InitManager,
 * and exits through HttpClient.
 */
package com.m3839.sdk.initialize.ui;

import app.common.widget.text.HtmlTagHandler;
import app.common.widget.text.LinkMovementHelper;
import app.init.InitManager;
import ui.span.UnderlineFreeColorSpan;
import app.core.HttpClient;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.m3839.sdk.common.base.HykbBaseDialogFragment;
import com.m3839.sdk.common.widget.richtext.LineSpaceExtraTextView;
import com.m3839.sdk.initialize.listener.HykbInitListener;

public class HykbMaintenanceDialogFragment extends HykbBaseDialogFragment {

    public Button negativeButton;
    public LineSpaceExtraTextView contentView;
    public String maintenanceContent;


    @Override
    public void initViews(View view) {
        contentView = view.findViewById(HttpClient.getResId(getActivity(), "tv_maintenance_content"));
        negativeButton = view.findViewById(HttpClient.getResId(getActivity(), "dlg_btn_negative"));

        // The highlight color is fully transparent, so tapping a link leaves no highlight over the
        // text.
        contentView.setHighlightColor(Color.parseColor("#00000000"));
    }

    @Override
    public void setListeners() {
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The dialog is dismissed before the listener is read. A null listener is skipped,
                // and the game still exits.
                HykbInitListener listener = InitManager.Holder.INSTANCE.initListener;
                if (listener != null) {
                    listener.onInitError(1102, "退出游戏");
                }
                HttpClient.exitGame(getActivity());
            }
        });
    }

    @Override
    public void readArguments() {
        Bundle arg = getArguments();
        maintenanceContent = arg.getString("maintenance_content");
    }

    @Override
    public void initData() {
        // When the content is null or empty, nothing is bound and the view keeps whatever text the
        // layout gives it.
        if (!TextUtils.isEmpty(maintenanceContent)) {

            TextView[] textViews = new TextView[]{contentView};
            LinkMovementHelper linkMovementHelper = new LinkMovementHelper();

            for (TextView textView : textViews) {
                textView.setMovementMethod(linkMovementHelper);
            }
            linkMovementHelper.callback = new LinkMovementHelper.Callback() {};
            linkMovementHelper.attach(contentView);

            Spanned spanned = Html.fromHtml(maintenanceContent, null, new HtmlTagHandler(null));

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanned);
            // Each link range gets an UnderlineFreeColorSpan over the same start and end. The
            // URLSpan stays in place for clicks. For "<a href=x>here</a> now" the color span
            // covers offsets 0 to 4.
            for (URLSpan span : spannableStringBuilder.getSpans(0,spanned.length(), URLSpan.class)) {
                int start = spannableStringBuilder.getSpanStart(span);
                int end = spannableStringBuilder.getSpanEnd(span);
                UnderlineFreeColorSpan colorSpan = new UnderlineFreeColorSpan(Color.parseColor("#23c268"));
                spannableStringBuilder.setSpan(colorSpan,start,end,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            // setCustomText adds the line-spacing span to this same builder; the movement method
            // is set again once the text is in place.
            contentView.setCustomText(spannableStringBuilder);

            contentView.setMovementMethod(linkMovementHelper);
        }
    }

    @Override
    public String getLayoutName() {
        return "hykb_init_maintenance_dialog_fragment";
    }
}
