/*
 * Adapter for the about-us list that draws each item's value text and colours one marked row.
 * setFourse records the marked position and redraws; getView then paints that row blue and the
 * others white. Every bound row is also remembered by position, so callers can fetch it back with
 * getView(int).
 */
package cn.evvidor.ott.ui.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AboutUsAdapter extends BaseAdapter {
    List<GeneralItem> data = new ArrayList<GeneralItem>();
    private Context mContext;
    /**
     * Position of the marked row; -1 leaves every row white.
     */
    private int number = -1;

    /**
     * Maps each position to the last view bound there; because rows are recycled, one view can sit
     * under several keys.
     */
    private HashMap<Integer, View> views = new HashMap<Integer, View>();

    public AboutUsAdapter(Context mContext, List<GeneralItem> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setFourse(int position) {
        this.number = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.aboutus_item_layout, parent, false);
            mHolder = new ViewHolder();
            mHolder.itemBg = (RelativeLayout) convertView.findViewById(R.id.right);
            mHolder.leftArrow = (ImageView) convertView.findViewById(R.id.leftArrow);
            mHolder.rightArrow = (ImageView) convertView
                    .findViewById(R.id.rightArrow);
            mHolder.valueText = (TextView) convertView.findViewById(R.id.value);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        if (data != null && position < data.size()) {
            GeneralItem gItem = data.get(position);
            mHolder.valueText.setText(gItem.value);
        }
        // Recorded on every bind, so getView(int) returns the view most recently used for this
        // position.
        views.put(position, convertView);
        // Alpha 77 out of 255 leaves the row background about 30 percent opaque; it is reapplied
        // on each bind.
        mHolder.itemBg.getBackground().setAlpha(77);
        if (this.number == position) {
            mHolder.valueText.setTextColor(mContext.getResources().getColor(
                    R.color.szblue));
        } else {
            mHolder.valueText.setTextColor(mContext.getResources().getColor(
                    R.color.white));
        }
        return convertView;
    }

    /**
     * Returns null for a position that was never bound.
     */
    public View getView(int key) {
        if (views.containsKey(key)) {
            return views.get(key);
        }
        return null;
    }

    class ViewHolder {
        TextView valueText;
        RelativeLayout itemBg;
        ImageView leftArrow;
        ImageView rightArrow;
    }
}
