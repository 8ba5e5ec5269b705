/*
 * Shows the recommended-video row of the detail screen as poster tiles, each with a title and a
 * VIP badge, and turns remote-control focus, clicks and keys on those tiles into visual changes
 * and navigation events. onBindViewHolder fills a recycled holder and stores the item position in
 * the title view's tag. The listeners set up once per holder read that tag to find their item and
 * scroll target. A focused tile moves the shared CFocusView frame onto its poster. The
 * fragFocusFirst flag is shared by isFirstFocus(), the DPAD_UP key handler and the focus handler,
 * and it decides which value is passed to fv.setMax.
 */
package cn.evvidor.ott.ui.detail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.AppType;
import cn.evvidor.ott.bean.GoToDetailEvent;
import cn.evvidor.ott.bean.VideoBean;
import cn.evvidor.ott.lib.UmengHelper;
import cn.evvidor.ott.ui.widgets.AlwaysMarqueeTextView;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.ui.widgets.CImageView;
import cn.evvidor.ott.ui.widgets.CRecyclerView;
import cn.evvidor.ott.ui.widgets.CRelativeLayout;
import cn.evvidor.ott.utils.AnimUtils;
import cn.evvidor.ott.utils.ApolloUtils;
import cn.evvidor.ott.utils.DisplayUtils;
import cn.evvidor.ott.utils.Utils;

import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import static com.nineoldandroids.view.ViewPropertyAnimator.animate;

/**
 * 详情界面推荐视频adapter
 *
 */

@SuppressWarnings("unchecked")
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    private Context context;
    private List<VideoBean> datas;
    private CFocusView fv;
    private boolean isFirstFocus;
    /**
     * Set by isFirstFocus() or an up-key press and cleared by the next focus gain, so fv.setMax(2)
     * is applied only once per arming.
     */
    protected boolean fragFocusFirst = false;

    public VideoAdapter(Context context, CFocusView fv, CRecyclerView rv, boolean isFirstFocus) {
        this.context = context;
        this.fv = fv;
        this.rv = rv;
        this.isFirstFocus = isFirstFocus;
        // Starts with an empty list, so getItemCount reports 0 until addDatas supplies data.
        datas = new ArrayList<VideoBean>();
    }

    private CRecyclerView rv;
    private CRelativeLayout oneLayout;

    public void addDatas(List<VideoBean> mDatas) {
        // Keeps the caller's list object rather than copying it, so later changes the caller makes
        // to that list show up on the next refresh.
        this.datas = mDatas;
        notifyDataSetChanged();
    }

    /**
     * Arms fragFocusFirst, so the next tile to gain focus calls fv.setMax(2) and then clears the
     * flag.
     */
    public void isFirstFocus() {
        fragFocusFirst = true;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public boolean setFocus() {
        return false;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int postion) {
        // Items without a poster id get the placeholder drawable through Glide, and the others are
        // fetched by id with the same placeholder.
        if (datas.get(postion).getPosterfid() == null) {
        	Glide.with(context).load(R.drawable.placeholder_11).into(holder.img);
		}else{
			 ApolloUtils.getImageFetcher()
             .loadImage(datas.get(postion).getPosterfid(), holder.img,
                     R.drawable.placeholder_11);
		}
       
        holder.tv.setText(datas.get(postion).getVname());
        // Shows the VIP badge for VIP items and hides it otherwise, so a recycled holder does not
        // keep a badge it showed for an earlier item.
        if (datas.get(postion).getIsVip() == 1) {
            holder.vip_img.setVisibility(View.VISIBLE);
        } else {
            holder.vip_img.setVisibility(View.GONE);
        }
        // Holders are reused for other positions, so the tag must be rewritten on every bind; the
        // click and focus listeners read it to pick the item and the scroll position.
        holder.tv.setTag(postion);
        holder.layout.setFocusable(true);
        // Remembers the layout of whichever holder was most recently bound to position 0.
        if (postion == 0) {
            oneLayout = holder.layout;
        }

    }

    @Override
    public VideoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // Inflated without attaching it to the parent, because RecyclerView adds the item view
        // itself.
        View view = View.inflate(parent.getContext(), R.layout.detail_list_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Declared as an inner class so that its listeners can reach the adapter's list, focus view,
     * recycler view and flag.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private CRelativeLayout layout;
        private AlwaysMarqueeTextView tv;
        private CImageView img, vip_img;
        private CRelativeLayout img_rlayout;

        public ViewHolder(View convertView) {
            super(convertView);
            layout = (CRelativeLayout) convertView
                    .findViewById(R.id.detail_list_item_layout);
            img_rlayout = (CRelativeLayout) convertView.findViewById(R.id.img_rlayout);
            tv = (AlwaysMarqueeTextView) convertView
                    .findViewById(R.id.detail_item_tv);
            img = (CImageView) convertView.findViewById(R.id.detail_item_img);
            vip_img = (CImageView) convertView.findViewById(R.id.detail_poster_vip_img);

            layout.setFocusable(true);
            // Unfocused title colour depends on the app type; in ARGB, 0xCC gives the chan variant
            // about 80% opacity, and on focus it switches to the fully opaque 0xFF version.
            if (App.appType == AppType.chan) {
                tv.setTextColor(0xCC7F3900);
            } else {
                tv.setTextColor(Color.GRAY);
            }

            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The item is looked up through the tag when the click happens, so the event
                    // carries the vid of the video currently bound to this holder.
                    EventBus.getDefault().post(new GoToDetailEvent(datas.get((Integer) tv.getTag()).getVid()));
                    UmengHelper.onRecommendClick(context, datas.get((Integer) tv.getTag()).getVname());
                }
            });

            layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Focus gained: scroll the tile into view, brighten the title, start its
                        // marquee, move the focus frame onto the poster and enlarge the poster
                        // container.
                        final int atg = (Integer) tv.getTag();
						/*
						 * 更新当前专辑位置;
						 */
                        rv.scrollToPosition(atg);

                        if (App.appType == AppType.chan) {
                            tv.setTextColor(0xFF7F3900);
                        } else {
                            tv.setTextColor(Color.WHITE);
                        }

                        // Two translationY animations are started on the title. Because the
                        // title's own scale is normally 1, the later one targets 1 + 7 = 8 px.
                        animate(tv).setDuration(350)
                                .translationY(tv.getScaleY() + DisplayUtils.getPxAdaptValueBaseOnHDpi(3)).start();
                        tv.alwaysRun = true;
                        tv.setMarquee(true);
                        Utils.startMarquee(tv);
                        fv.setFocusView(img);
                        if (App.appType == AppType.chan) {
                            fv.setImageResource(R.drawable.imagefocus_chan);
                        } else {
                            fv.setImageResource(R.drawable.imagefocus);
                        }
                        AnimUtils.startEnlargeScaleAnimation(img_rlayout);
                        animate(tv).setDuration(350).translationY(tv.getScaleY() + 7).start();

                        // Consumes the armed flag, so only the first focus after arming sets max
                        // 2.
                        if (fragFocusFirst) {
                            fv.setMax(2);
                            fragFocusFirst = false;
                        }
                        return;
                    } else {
                        // Focus lost: max 10 is set only while no arming is pending, so an up-key
                        // press that arms the flag keeps its max of 2.
                        if (!fragFocusFirst) {
                            fv.setMax(10);
                        }

                        if (App.appType == AppType.chan) {
                            tv.setTextColor(0xCC7F3900);
                        } else {
                            tv.setTextColor(Color.GRAY);
                        }
                        tv.alwaysRun = false;
                        tv.setMarquee(false);
                        Utils.stopMarquee(tv);
                        AnimUtils.startNarrowScaleAnimation(img_rlayout);
                        animate(tv).setDuration(350).translationY(tv.getScaleY()).start();
                        return;
                    }
                }
            });


            layout.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Up key arms the flag and sets max 2 at once. It returns false, so the key
                    // still goes on to normal focus search.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        fragFocusFirst = true;
                        fv.setMax(2);
                    }
                    return false;
                }
            });

        }
    }

}
