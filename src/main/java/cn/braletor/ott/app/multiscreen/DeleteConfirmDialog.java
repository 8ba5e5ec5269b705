/*
 * A bottom-anchored confirmation dialog with a delete and a cancel button. Each button dismisses
 * the dialog and then reports the choice to an optional DeleteConfirmListener. The window is sized
 * in onCreate, after the layout is set, so it spans the full width at a scaled height.
 */
package cn.braletor.ott.app.multiscreen;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.DimenUtils;

public class DeleteConfirmDialog extends Dialog {

    private Button deleteButton;
    private Button cancelButton;
    private DeleteConfirmListener listener;

    public DeleteConfirmDialog(Context context) {
        super(context);
    }

    public DeleteConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only this constructor applies the DeleteConfirmDialog style and sets a listener; the other
     * two leave listener null, so both buttons then just dismiss.
     */
    public DeleteConfirmDialog(Context context, DeleteConfirmListener listener) {
        this(context, R.style.DeleteConfirmDialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.del_dialog_layout);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is 330 design units passed through DimenUtils.scaleSize, while the width fills
        // the screen.
        layoutParams.height = DimenUtils.scaleSize(330);
        dialogWindow.setGravity(Gravity.BOTTOM);

        dialogWindow.setAttributes(layoutParams);

        deleteButton = (Button)  findViewById(R.id.delBtn);
        cancelButton = (Button) findViewById(R.id.cancelBtn);

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing comes before the callback, so the listener runs with the dialog
                // already closing; the null check lets a dialog without a listener still close.
                dismiss();
                if (listener != null){
                    listener.delete();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null){
                    listener.cancel();
                }
            }
        });
    }

    public interface DeleteConfirmListener {
        void delete();
        void cancel();
    }
}
