/*
 * List adapter for picking one payment channel. Each row shows a channel's icon, name and check
 * state; tapping a row checks it alone and stores it as selectedChannel. Rows are inflated from a
 * layout looked up by name and reused through a ViewHolder kept in the view's tag.
 */
package pay.ui;

import app.core.HttpClient;
import app.pay.model.PayParams;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapter extends BaseAdapter {

    public Context context;
    /**
     * A new list filled from the caller's, so later changes to that list do not affect the rows;
     * the PayParams objects themselves are shared, and their checked flags are changed here.
     */
    public List<PayParams> channels = new ArrayList<PayParams>();
    public PayParams selectedChannel;

    public ChannelAdapter(Context context, List<PayParams> channelInfos) {
        this.context = context;
        channels.addAll(channelInfos);
        // The first channel is selected by default, with its checked flag left as supplied; an
        // empty list leaves selectedChannel null.
        if (channels.size() > 0) {
            selectedChannel = channels.get(0);
        }
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row is inflated only when no recycled view is offered; otherwise the holder stored in
        // its tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(HttpClient.getLayoutId(context, "hykb_pay_item_channel"), null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Resource ids are looked up by name at runtime through HttpClient, so these names must
        // match resources packaged with the app.
        viewHolder.iconView.setImageResource(HttpClient.getDrawableId(context,
                channels.get(position).iconName));
        viewHolder.nameView.setText(channels.get(position).name);
        viewHolder.choiceView.setChecked(channels.get(position).checked);
        // The box is made non-clickable so that the row's listener, not the box, handles a tap and
        // the single-choice rule holds.
        viewHolder.choiceView.setClickable(false);
        // Each bind attaches a new listener that captures this position, replacing the one from
        // the row's previous use.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkSingle(position);
            }
        });
        return convertView;
    }

    /**
     * Sets checked only at position and clears it everywhere else, then refreshes the list and
     * stores that channel as selected; tapping row 2 of 4 leaves only channels[2] checked.
     */
    private void checkSingle(int position) {
        if (channels != null) {
            for (int i = 0; i < channels.size(); i++) {
                channels.get(i).checked = position == i;
            }
            notifyDataSetChanged();
        }
        selectedChannel = channels.get(position);
    }

    /**
     * Caches a row's icon, name and checkbox views so getView skips repeated lookups.
     */
    public final class ViewHolder {

        public ImageView iconView;
        public TextView nameView;
        public CheckBox choiceView;

        public ViewHolder(View view) {
            iconView = (ImageView) view
                    .findViewById(HttpClient.getResId(context, "iv_pay_channel_icon"));
            nameView = (TextView) view
                    .findViewById(HttpClient.getResId(context, "tv_pay_channel_name"));
            choiceView = (CheckBox) view
                    .findViewById(HttpClient.getResId(context, "cb_pay_channel_choice"));
        }
    }
}
