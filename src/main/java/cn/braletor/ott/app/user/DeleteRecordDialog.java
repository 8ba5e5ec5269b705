/*
 * A confirm/cancel dialog used in this package for clearing messages and for logging out. initView
 * runs from onCreate: it inflates the layout, sizes the frame from the pop_bg drawable's
 * proportions, and sets a captured 700x300 screen region as the rounded background image. Sure
 * calls the listener's onSure and then dismisses; cancel only dismisses. setMessage only stores
 * the text, and onAttachedToWindow writes it into the view, so a message set before show() appears
 * when the window attaches.
 */
package cn.braletor.ott.app.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ImageUrlUtil;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.ImageUtils;
import cn.braletor.ott.lib.wigdets.roundimg.RoundedImageView1;

public class DeleteRecordDialog extends Dialog {
    private RelativeLayout layoutRoot,contentLayout;
    private RoundedImageView1 bgImage;
    private Button sureButton, cancelButton;
    private TextView messageView;

    private Context context;
    private String message;

    private Bitmap background; //背景图

    private OnSureClickListener listener;

    /**
     * Stores neither context nor listener, while initView inflates with the context field, which
     * only the two-argument constructor sets.
     */
    public DeleteRecordDialog(Context context) {
        super(context);
    }

    public DeleteRecordDialog(Context context, OnSureClickListener listener) {
        // Applies the ConfirmDialog style; the context must be an Activity because initView casts
        // it for the background capture.
        super(context, R.style.ConfirmDialog);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        View v = LayoutInflater.from(context).inflate(R.layout.delete_record_dialog, null);
        setContentView(v);

        layoutRoot = (RelativeLayout) v.findViewById(R.id.llayout);
        contentLayout = (RelativeLayout) v.findViewById(R.id.contentLayout);
        bgImage = (RoundedImageView1) v.findViewById(R.id.bgImg);
        bgImage.setCornerRadius(DimenUtils.scale(12));

        sureButton = (Button) v.findViewById(R.id.sure);
        cancelButton = (Button) v.findViewById(R.id.cancel);
        messageView = (TextView) v.findViewById(R.id.tv_message);

        Bitmap bitmap = ImageUtils.decodeResourceBitmap(context, R.drawable.pop_bg);

        // The margin follows the background's proportions, 46 of every 212 pixels of height, e.g.
        // a 424-pixel-high bitmap gives 92. Multiplying before dividing keeps small heights from
        // truncating to zero.
        int margin = bitmap.getHeight() * 46 / 212;

        // Only the height was needed, so the bitmap is recycled at once.
        bitmap.recycle();

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed, and sure then behaves like cancel.
                if (listener != null) {
                    listener.onSure();
                }
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //根据背景图的边距，调整对话框大小

        RelativeLayout.LayoutParams layoutRootParams = (RelativeLayout.LayoutParams) layoutRoot.getLayoutParams();
        // The outer frame is the scaled 700x300 content plus a margin on every side; with margin
        // 92 that is scale(700)+184 by scale(300)+184.
        layoutRootParams.width = DimenUtils.scale(700) + margin * 2;
        layoutRootParams.height = DimenUtils.scale(300) + margin * 2;
        layoutRoot.setLayoutParams(layoutRootParams);
        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams)contentLayout.getLayoutParams();
        contentLayoutParams.leftMargin = margin;
        contentLayoutParams.rightMargin = margin;
        contentLayoutParams.topMargin = margin;
        contentLayoutParams.bottomMargin = margin;
        contentLayout.setLayoutParams(contentLayoutParams);

        // Centers the capture region on screen, e.g. on 1920x1080 with scale(700)=700 and
        // scale(300)=300 the capture starts at (610, 390).
        int offsetX = (BaseApplication.screenWidth - DimenUtils.scale(700)) / 2;
        int offsetY = (BaseApplication.screenHeight - DimenUtils.scale(300)) / 2;
        Bitmap backgroundBmp = ImageUrlUtil.captureBackground((Activity)context, offsetX, offsetY, DimenUtils.scale(700), DimenUtils.scale(300));
        RelativeLayout.LayoutParams bgImageParams = (RelativeLayout.LayoutParams)bgImage.getLayoutParams();
        bgImageParams.width = DimenUtils.scale(700);
        bgImageParams.height = DimenUtils.scale(300);
        bgImage.setLayoutParams(bgImageParams);
        // With a null capture the image view keeps whatever the layout gave it.
        if (backgroundBmp != null) {
            bgImage.setImageBitmap(backgroundBmp);
        }

    }

    public void setMessage(String message) {
        // Null or empty text is ignored, so the previously stored message stays.
        if (!TextUtils.isEmpty(message)) {
            this.message = message;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // messageView exists only after initView, so text stored earlier is applied here, once the
        // window attaches.
        if (messageView != null && !TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    public interface OnSureClickListener {
        void onSure();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (background != null) {
            background.recycle();
            background = null;
        }
    }
}
