/*
 * A list row that inflates topic_item into itself and exposes its rank, name, picture and
 * container views as public fields, which callers fill in directly. loadData fills the row with
 * fixed sample values.
 */
package cn.evvidor.ott.ui.topic;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.ui.widgets.AlwaysMarqueeTextView;

public class RankingListItem extends LinearLayout {
    public TextView tv_grade;
    public AlwaysMarqueeTextView tv_name;
    public ImageView iView;
    public RelativeLayout rlayout, layout;
    public LinearLayout ll_layout;

    public RankingListItem(Context context) {
        super(context);
        init(context);
    }

    /**
     * The lookups below depend on inflate attaching the layout to this view, so findViewById
     * searches the inflated children.
     */
    private void init(Context context) {
        inflate(context, R.layout.topic_item, this);
        rlayout = (RelativeLayout) findViewById(R.id.ranking_rlayout);
        ll_layout = (LinearLayout) findViewById(R.id.ll_ranking_layout);
        layout = (RelativeLayout) findViewById(R.id.insidelayout);
        iView = (ImageView) findViewById(R.id.iv_ranking_pic);
        tv_grade = (TextView) findViewById(R.id.tv_ranking_grade);
        tv_name = (AlwaysMarqueeTextView) findViewById(R.id.tv_ranking_name);
    }

    public ImageView getImg() {
        return iView;
    }

    public AlwaysMarqueeTextView getTVname() {
        return tv_name;
    }

    /**
     * Uses hard-coded placeholder values, not any passed-in data: the ao drawable, the grade text
     * "8.6" and a fixed title.
     */
    public void loadData() {
        iView.setBackgroundResource(R.drawable.ao);
        tv_grade.setText("8.6");
        tv_name.setText("傲慢与偏见");
    }

}
