/*
 * Shows a titled horizontal list for the live part of a detail page, in one of two modes chosen by
 * episode_type. Mode 0 lists the media of the first DetailChildBean through LiveMediaAdapter under
 * the title 台前幕后, and any other value lists all beans through LiveEpisodeAdapter as a schedule.
 * Callers look rows up by sid to mark, select, focus or scroll them, and they call listHasLeft and
 * listHasRight, which read the adapter's focusPosition, to decide where remote-control focus can
 * go. Only the adapter for the active mode is created, and the other field stays null.
 */
package cn.braletor.ott.app.detail.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.detail.adapter.LiveEpisodeAdapter;
import cn.braletor.ott.app.detail.adapter.LiveMediaAdapter;
import cn.braletor.ott.bean.DetailChildBean;
import cn.braletor.ott.lib.wigdets.CLinearLayout;
import cn.braletor.ott.lib.wigdets.CRecyclerView;
import cn.braletor.ott.lib.wigdets.CTextView;

import java.util.List;

public class EpisodeLiveView extends CLinearLayout {
    private List<DetailChildBean> datas;
    private Context context;
    private CRecyclerView recyclerView;
    private LiveEpisodeAdapter item_adapter;
	private LiveMediaAdapter item_adapter2 ;
    private CTextView episode_title;
    // 0: live media list, 1: live schedule list
    private int episode_type = 0;
    private View contextView;
    private final int IS_MSG = 5555;
    private final int ADD_MSG = 8888;
    private final int ADD_MSG2 = 8889;
    /**
     * Runs the deferred refresh of the media adapter; only ADD_MSG2 is acted on, and any other
     * code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADD_MSG2:
                    item_adapter2.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    public EpisodeLiveView(Context context, List<DetailChildBean> datas, int episode_type, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout before initView looks up its
        // children.
        contextView = View.inflate(context, R.layout.episode_live_lay, this);
        this.context = context;
        // In the layout editor preview no data is set and the list is not built.
        if (!this.isInEditMode()) {
            this.datas = datas;
            this.episode_type = episode_type;
            initView();
        }
    }

    private void initView() {

        episode_title = (CTextView) findViewById(R.id.episode_live_title);
        recyclerView = (CRecyclerView) findViewById(R.id.episode_show_recy);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(llm);
		if (episode_type == 0) {
			item_adapter2 = new LiveMediaAdapter(recyclerView);
			recyclerView.setAdapter(item_adapter2);
			// Only the first bean's media is shown; with no beans or null media the adapter keeps
			// a null list, which it counts as zero items.
			if (datas.size() > 0 && datas.get(0).getMedia() != null) {
				item_adapter2.setMediaList(datas.get(0).getMedia());
			}
		} else {
			item_adapter = new LiveEpisodeAdapter(recyclerView);
			recyclerView.setAdapter(item_adapter);
			item_adapter.setItems(datas);
		}
        setEpisodeTitle();
    }

    /**
     * Marks the bean with this sid as status 1 and redraws its row; only the first match changes,
     * and in media mode no row is redrawn because item_adapter is not created there.
     */
    public void setDatasAdditem(long sid) {
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getSid() == sid) {
                    if (datas.get(i).getStatus() != 1) {
                        datas.get(i).setStatus(1);
                    }
                    if (item_adapter != null) {
                        item_adapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Returns true when there is nothing to show: no items, or, for a type other than 1, a first
     * bean without media. Type 1 selects the row and scrolls to it after the next layout pass;
     * other types refresh the media adapter at once, or send ADD_MSG2 with a 200 ms delay when
     * that adapter is not set.
     */
    public boolean setDingWei(final int position, List<DetailChildBean> item_datas, int type) {
        if (item_datas == null || item_datas.size() == 0) {
            return true;
        }
        // The given list is taken only when none was passed to the constructor.
        if (datas == null) {
            datas = item_datas;
        }
	    if (type == 1) {
            if (item_adapter != null) {
                item_adapter.setSelectedPosition(position);
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.scrollToPosition(position);
                    }
                });
            }
		} else {
            if (item_datas.get(0).getMedia() != null && item_datas.get(0).getMedia().size() != 0) {
                if (item_adapter2 != null) {
                    item_adapter2.notifyDataSetChanged();
                } else {
                    handler.sendEmptyMessageDelayed(ADD_MSG2, 200);
                }
            } else {
                return true;
            }
        }
        return false;
    }

    public void setEpisodeTitle() {
        if (episode_type == 0) {
            episode_title.setText("台前幕后");
        } else {
            episode_title.setText("播出时间表");
        }
    }

    public void setRequst(long sid) {
        int pos = 0;
        // A sid that matches nothing falls back to index 0.
        for (int i = 0; i < datas.size(); i++) {
            if (sid == (datas.get(i).getSid())) {
                pos = i;
                break;
            }
        }
        if (recyclerView != null && episode_type == 1) {
            final int position = pos;
            // Posting waits until the list has been laid out; findViewByPosition returns null for
            // a row that is not attached, and then no focus is requested.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    View v = recyclerView.getLayoutManager().findViewByPosition(position);
                    if (v != null) {
						v.requestFocus();
                    }
                }
            });
        }
    }

    public void setSelect(long sid) {
        int pos = 0;
        for (int i = 0; i < datas.size(); i++) {
            if (sid == (datas.get(i).getSid())) {
                pos = i;
                break;
            }
        }
        if (episode_type == 0) {
            item_adapter2.setSelectedPosition(pos);
        } else {
            item_adapter.setSelectedPosition(pos);
        }
        final int position = pos;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(position);
            }
        });
    }

    public boolean listHasLeft() {
        if (episode_type == 0) {
            if (item_adapter2.focusPosition > 0) {
                return true;
            }
        } else {
            if (item_adapter.focusPosition > 0) {
                return true;
            }
        }
        return false;
    }

    public boolean listHasRight() {
        if (episode_type == 0) {
            // True while focus is before the last media item; with five items, focusPosition 3
            // gives 3 < 4 and returns true, while 4 returns false.
            if (item_adapter2 != null && datas.get(0).getMedia() != null && item_adapter2.focusPosition < datas.get(0).getMedia().size() - 1) {
                return true;
            }
        } else {
            if (item_adapter != null && item_adapter.focusPosition < datas.size() - 1) {
                return true;
            }
        }
        return false;
    }

    public void setListRightFocus() {
        if (episode_type == 0) {
            // Scrolls so that the item after the focused one is attached, without moving focus
            // itself.
            recyclerView.scrollToPosition(item_adapter2.focusPosition + 1);
        } else {
            recyclerView.scrollToPosition(item_adapter.focusPosition + 1);
        }
    }

    public int getPagerFocuPos() {
        return 0;
    }

    public View getLiveView() {
        if (recyclerView!=null&&recyclerView.getChildCount()>0){
            // The first attached child is the leftmost visible row, which is not necessarily item
            // 0.
            return recyclerView.getChildAt(0);
        }else {
            return null;
        }
    }
}
