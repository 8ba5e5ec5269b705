/*
 * Confirmation dialog for restoring the default navigation, whose background is a screenshot of
 * the area behind it. The builder inflates the layout, sizes an outer frame of 700×300 scaled
 * units plus a margin taken from the pop_bg image's proportions, and insets the content by that
 * margin. It then captures the matching centred screen region of the given HomeManageDialog as the
 * rounded background. OK calls the listener's recovery and dismisses; Cancel only dismisses. The
 * captured bitmap is stored on the dialog so dismiss can recycle it.
 */
package cn.braletor.ott.app.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ImageUrlUtil;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.ImageUtils;
import cn.braletor.ott.lib.wigdets.roundimg.RoundedImageView1;

public class RecoverDefaultNavDialog extends Dialog {


    public RecoverDefaultNavDialog(Context context) {
        super(context);
    }

    public RecoverDefaultNavDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds only the captured background, set by the builder when capture succeeds.
     */
    public Bitmap bitmap;

    /**
     * The bitmap is recycled after the dialog has been dismissed, and nulling it makes a second
     * dismiss skip recycling.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (bitmap != null){
            bitmap.recycle();
            bitmap = null;
        }
    }

    public static class RecoverNavDialogBuilder {
        private Context context;
        private RelativeLayout outerLayout;
        private RelativeLayout contentLayout;
        private Button okButton, cancelButton;
        private RoundedImageView1 bgImage;

        //context 上下文
        //activity 在指定activity绘制背景
        //listener 操作监听
        public RecoverDefaultNavDialog build(final Context context,
                                             HomeManageDialog activity,
                                             final RecoverNavListener listener) {

            View layout = LayoutInflater.from(context).inflate(
                    R.layout.default_nav_dialog, null);

            final RecoverDefaultNavDialog dialog = new RecoverDefaultNavDialog(context,
                    R.style.ConfirmDialog);

            this.context = context;

            dialog.setContentView(layout);

            outerLayout = (RelativeLayout) layout.findViewById(R.id.llayout);

            contentLayout = (RelativeLayout) layout.findViewById(R.id.contentLayout);

            bgImage = (RoundedImageView1) layout.findViewById(R.id.bgImg);

            bgImage.setCornerRadius(DimenUtils.scaleSize(12));

            okButton = (Button) layout.findViewById(R.id.sure);
            cancelButton = (Button) layout.findViewById(R.id.cancel);


            // Decoded only to measure the frame border and recycled right away. The margin is
            // 46/212 of its height using integer maths; for example, a height of 424 gives 92 px.
            Bitmap bitmap = ImageUtils.decodeResourceBitmap(context, R.drawable.pop_bg);

            int pad = bitmap.getHeight() * 46 / 212;

            bitmap.recycle();

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A null listener is allowed; OK then just closes the dialog.
                    if(listener != null){
                        listener.recovery();
                    }

                    dialog.dismiss();

                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();

                }
            });

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    outerLayout.getLayoutParams();

            // The frame grows by the margin on both sides. With a scale of 1 and a margin of 92,
            // it is 884×484.
            int width = DimenUtils.scaleSize(700) + pad * 2;
            int height = DimenUtils.scaleSize(300) + pad * 2;


            layoutParams.width = width;
            layoutParams.height = height;

            outerLayout.setLayoutParams(layoutParams);


            RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams)
                    contentLayout.getLayoutParams();

            contentLayoutParams.leftMargin = pad;
            contentLayoutParams.rightMargin = pad;
            contentLayoutParams.topMargin = pad;
            contentLayoutParams.bottomMargin = pad;
            contentLayout.setLayoutParams(contentLayoutParams);

            // The region is the 700×300 scaled area centred on the screen. For example, a
            // 1920×1080 screen at scale 1 gives an origin of 610, 390, which lines up with the
            // image view sized just below.
            Bitmap bit = ImageUrlUtil.captureBitmap(activity, (BaseApplication.
                            screenWidth - DimenUtils.scaleSize(700)) / 2,
                    (BaseApplication.screenHeight
                            - DimenUtils.scaleSize(300)) / 2,
                    DimenUtils.scaleSize(700),DimenUtils.scaleSize(300));

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)bgImage.getLayoutParams();
            params.width = DimenUtils.scaleSize(700);
            params.height = DimenUtils.scaleSize(300);
            bgImage.setLayoutParams(params);

            // If capture returns null, the image view keeps its layout content and dismiss has
            // nothing to recycle.
            if (bit != null) {
                bgImage.setImageBitmap(bit);
                dialog.bitmap = bit;
            }


            return dialog;
        }

    }

    public interface RecoverNavListener{

        void recovery();
    }
}
