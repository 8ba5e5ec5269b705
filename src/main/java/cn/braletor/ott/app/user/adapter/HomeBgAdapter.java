/*
 * Offers home-screen background choices as focusable tiles. bindBackground maps a position to a
 * drawable and a title, sizes the tile, and attaches a focus spring and a click handler. A click
 * saves the position in preferences, posts UpdateHomeBgEvent with the drawable id on the default
 * EventBus, and marks the tile through selectBackground. The selected index is static, so every
 * instance shares it, and getItemCount reports one item, so only position 0 is bound.
 */
package cn.braletor.ott.app.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.bean.UpdateHomeBgEvent;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.PrefsHelper;
import cn.braletor.ott.lib.base.BaseApplication;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

public class HomeBgAdapter extends RecyclerView.Adapter {

    private Context context;
    int selectedPosition;
    /**
     * Starts at -1, so no tile shows the selection marker until one is clicked; because it is
     * static, the choice carries across adapter instances in the same process.
     */
    private static int selectedIndex = -1;
    final SpringSystem springSystem=SpringSystem.create();
    List<String> bgNames = Arrays.asList(BaseApplication.backgroundNames);
    String lastName = null;


    public HomeBgAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return buildViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindBackground(((BackgroundViewHolder)viewHolder), i);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public BackgroundViewHolder buildViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with the parent but without attaching gives the item
        // RecyclerView.LayoutParams, which bindBackground casts at its start.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.update_home_adapter_item, viewGroup, false);
        return new BackgroundViewHolder(itemView);
    }
    int pending;
    String title;
    public void bindBackground(final BackgroundViewHolder holder, final int i) {

        int id = 0;
        String title;

        // Positions 0 to 5 map to fixed drawables and titles; any other position keeps id 0 and an
        // empty title.
        switch(i) {
            case 0:
                id = R.drawable.background;
                title = "默认背景";
                break;
            case 1:
                id = R.drawable.bg01;
                title = "蓝调梦境";
                break;
            case 2:
                id = R.drawable.bg02;
                title = "浩瀚星海";
                break;
            case 3:
                id = R.drawable.bg03;
                title = "静湖余晖";
                break;
            case 4:
                id = R.drawable.bg04;
                title = "秋窗听雨";
                break;
            case 5:
                id = R.drawable.bg05;
                title = "灯火摇曳";
                break;
            default:
                title = "";
                break;
        }

        RecyclerView.LayoutParams rootLayoutParams = (RecyclerView.LayoutParams) holder.rootView.getLayoutParams();
        // Uses a fixed 576 by 324 design size, a 16:9 ratio, scaled to the screen by DimenUtils.
        rootLayoutParams.width = DimenUtils.scale(576);
        rootLayoutParams.height = DimenUtils.scale(324);
        holder.rootView.setLayoutParams(rootLayoutParams);
        // The marker is hidden first because holders are reused; just below, it is shown again
        // only for the selected index.
        holder.settingFocusView.setVisibility(View.GONE);

        ImageLoader2.getInstance().displayResource(id, holder.bgImage);

        final Spring spring = springSystem.createSpring();
        spring.addListener(new Performer(holder.rootView, View.SCALE_X));
        spring.addListener(new Performer(holder.rootView, View.SCALE_Y));

        if (selectedIndex == i) {
            holder.settingFocusView.setVisibility(View.VISIBLE);
        }

        final String bgName = title;
        final int bgResId = id;
        holder.rootView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Resets the spring to rest at scale 1, then springs it to 1.1; losing focus
                    // springs back to 1 from the current scale.
                    spring.setVelocity(0);
                        holder.focusView.setVisibility(View.VISIBLE);
                        spring.setCurrentValue(1);
                        spring.setEndValue(1.1);
                    holder.nameView.setVisibility(View.VISIBLE);
                    holder.nameView.setText(bgName);
                }
                else {
                        holder.focusView.setVisibility(View.GONE);
                        spring.setEndValue(1);
                        holder.nameView.setVisibility(View.GONE);
                }
            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = i;
                // Stores the position, not the drawable id, under "SETTING_IMG_BG".
                PrefsHelper.putInt2("SETTING_IMG_BG", selectedPosition);
                UpdateHomeBgEvent event =  new UpdateHomeBgEvent(bgResId);
                EventBus.getDefault().post(event);
                // Runs after the event is posted, so subscribers receive the new background before
                // the markers refresh.
                selectBackground(selectedPosition);
            }
        });
    }


    public void selectBackground(int position) {
        // Clicking the tile that is already selected repeats the save and the event but skips the
        // redraw.
        if (position != selectedIndex) {
            selectedIndex = position;
            // Notifies every index up to BaseApplication.backgroundResIds.length, so each tile
            // rebinds and shows or hides its marker.
            for (int i = 0; i < BaseApplication.backgroundResIds.length; i++) {
                notifyItemChanged(i);
            }
        }
    }

    class BackgroundViewHolder extends RecyclerView.ViewHolder{

        View rootView;
        ImageView focusView;
        ImageView bgImage;
        TextView nameView;
        ImageView settingFocusView;

        public BackgroundViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            focusView = (ImageView) itemView.findViewById(R.id.focus);
            bgImage = (ImageView) itemView.findViewById(R.id.img);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            settingFocusView = (ImageView) itemView.findViewById(R.id.setting_view_onfocus);
            // Negative margins of focusOffset let the focus frame extend that many pixels past
            // each edge of the tile.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)focusView.getLayoutParams();
            layoutParams.leftMargin = -BaseApplication.focusOffset;
            layoutParams.rightMargin = -BaseApplication.focusOffset;
            layoutParams.topMargin = -BaseApplication.focusOffset;
            layoutParams.bottomMargin = -BaseApplication.focusOffset;
            focusView.setLayoutParams(layoutParams);
        }
    }
}
