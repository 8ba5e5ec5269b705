/*
 * A recommendation tile that inflates its item layout into the separate root view, not into
 * itself, so callers add root rather than this object to their layouts. The constructor inflates
 * and binds the public child views, which the exit dialog uses directly for focus effects. setData
 * fills them from a VideoBean.
 */
package cn.evvidor.ott.ui.player.widgets.exitpage;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.AppType;
import cn.evvidor.ott.bean.VideoBean;
import cn.evvidor.ott.ui.widgets.AlwaysMarqueeTextView;
import cn.evvidor.ott.ui.widgets.CLinearLayout;
import cn.evvidor.ott.utils.ApolloUtils;

public class PlayerRecomendVideoView extends CLinearLayout {
    private Context mcontext;
    public LinearLayout ll_layout;
    public RelativeLayout rLayout;
    public ImageView iv_pro_pic;
    public ImageView iv_pro_vip;
    public View root;
    public AlwaysMarqueeTextView tv_pro_name;
    public TextView tv_grade;

    public PlayerRecomendVideoView(Context context) {
        super(context);
        mcontext = context;
        root = inflate(context, R.layout.programe_gv_item_pic, null);
        initView();
    }

    /**
     * A null bean leaves the tile unchanged. Otherwise the poster loads with a placeholder, and
     * the VIP badge shows only when getIsVip returns 1.
     */
    public void setData(VideoBean bean) {
        if (bean != null) {
            ApolloUtils.getImageFetcher().loadImage(bean.getPosterfid(), iv_pro_pic, R.drawable.placeholder_16);

            tv_pro_name.setText(bean.getVname());
            if (1 == bean.getIsVip()) {
                iv_pro_vip.setVisibility(View.VISIBLE);
            } else {
                iv_pro_vip.setVisibility(View.GONE);
            }
        }
    }

    private void initView() {

        ll_layout = (LinearLayout) root.findViewById(R.id.ll_layout);
        rLayout = (RelativeLayout) root.findViewById(R.id.layout);
        iv_pro_pic = (ImageView) root.findViewById(R.id.iv_pro_pic);
        iv_pro_vip = (ImageView) root.findViewById(R.id.iv_pro_vip);
        tv_pro_name = (AlwaysMarqueeTextView) root.findViewById(R.id.tv_prolist_name);
        // Chan builds take the name color from a chan-specific color resource.
        if (App.appType == AppType.chan) {
            tv_pro_name.setTextColor(mcontext.getResources().getColor(R.color.chan_item_tvcolor_selector));
        }
    }
}
