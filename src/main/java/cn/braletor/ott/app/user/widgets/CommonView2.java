/*
 * Builds a card view in code. It holds a focus frame image that fills the card and reaches past it
 * by the application-wide focus offset, an image area of fixed height with delete and progress
 * widgets, and a text line. Clipping is turned off on the card and on the image area so the frame
 * and children can draw beyond their bounds. The public fields give callers direct access to these
 * child views.
 */
package cn.braletor.ott.app.user.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.base.BaseApplication;

public class CommonView2 extends RelativeLayout {
    public ImageView img, ivDelete;
    public TextView textView, tvProgress;
    public ImageView focus;

    public RelativeLayout imgLayout;
    public ProgressBar pbProgress;

    private void ini() {
        //设置不截取超出的边界View
        setClipChildren(false);
        //创建一个和父布局一样大的布局参数
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        //加载焦点视图
        focus = (ImageView) View.inflate(getContext(), R.layout.user_list_focus2, null);
        // 填充全布局
        addView(focus, layoutParams1);
        // 强制设置 左上右下的边界
        LayoutParams layoutParams = (LayoutParams) focus.getLayoutParams();
        // Negative margins push the frame outward by focusOffset on each side; this only shows
        // because clipping was turned off above.
        layoutParams.leftMargin = -BaseApplication.focusOffset;
        layoutParams.rightMargin = -BaseApplication.focusOffset;
        layoutParams.topMargin = -BaseApplication.focusOffset;
        layoutParams.bottomMargin = -BaseApplication.focusOffset;
        // 设置赋值给 ImageView
        focus.setLayoutParams(layoutParams);

        // Inflated without a parent, so the layout params passed to addView below decide its size.
        imgLayout = (RelativeLayout) View.inflate(getContext(), R.layout.user_list_top_layout2, null);

        img = (ImageView) imgLayout.findViewById(R.id.img);
        ivDelete = (ImageView) imgLayout.findViewById(R.id.iv_delete);
        tvProgress = (TextView) imgLayout.findViewById(R.id.tv_progress);
        pbProgress = (ProgressBar) imgLayout.findViewById(R.id.pb_progress);
        textView = (TextView) View.inflate(getContext(), R.layout.user_list_bottom_layout2, null);

        // The image area has a fixed height of 346, converted through DimenUtils.px.
        LayoutParams layoutParams3 = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.px(346));
        imgLayout.setClipChildren(false);
        addView(imgLayout, layoutParams3);

        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The text goes below the sibling whose id is imgLayout; RelativeLayout applies this rule
        // only if the inflated image layout has that id.
        layoutParams2.addRule(BELOW, R.id.imgLayout);
        addView(textView, layoutParams2);
        textView.setPadding(0, DimenUtils.px(4), 0, DimenUtils.px(4));
    }

    public CommonView2(Context context) {
        super(context);
        ini();

    }

    public CommonView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        ini();
    }

    public CommonView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ini();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
