/*
 * A view holder for one layer_ite cell, which stacks a back image, a focus frame and a front layer
 * image, with a text block for the title and kandian. The constructor anchors the text block to
 * the bottom of the top area. It then makes the focus frame overflow the cell by
 * BaseApplication.focusOffset on each side. The ViewGroup constructor inflates the layout and
 * hands it to the View constructor.
 */
package cn.braletor.ott.app.list.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.base.BaseApplication;

public class LayerItemHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView backImage;
        public ImageView foreground;
        public TextView title;
        public TextView kandian;
        public View topLayout;
        public View textLayout;
        public ImageView frontImage;

        public ImageView topLeftCorner;
        public ImageView topRightCorner;
        public ImageView bottomLeftCorner;
        public ImageView bottomRightCorner;
        public LayerItemHolder(View itemView) {
                super(itemView);
                this.rootView = itemView;

                // topLayout is the view with id R.id.layout, the same id that the ALIGN_BOTTOM
                // rule below uses as its anchor.
                this.topLayout = rootView.findViewById(R.id.layout);
                this.textLayout = rootView.findViewById(R.id.textLayout);
                this.backImage = (ImageView)rootView.findViewById(R.id.img);
                this.foreground = (ImageView)rootView.findViewById(R.id.focus);
                // frontImage is the R.id.layer_fore view, a separate image from the R.id.focus
                // view held in foreground.
                this.frontImage = (ImageView)rootView.findViewById(R.id.layer_fore);
                this.title = (TextView)rootView.findViewById(R.id.title);
                this.kandian = (TextView)rootView.findViewById(R.id.kandian);

                // icon1 to icon4 fill the four corners in reading order, top left first and bottom
                // right last.
                this.topLeftCorner = (ImageView)itemView.findViewById(R.id.icon1);
                this.topRightCorner = (ImageView)itemView.findViewById(R.id.icon2);
                this.bottomLeftCorner = (ImageView)itemView.findViewById(R.id.icon3);
                this.bottomRightCorner = (ImageView)itemView.findViewById(R.id.icon4);

                // Pins the text block's bottom edge to the topLayout view, so the title sits over the
                // bottom of the image area.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textLayout.getLayoutParams();
                lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.layout);
                // The rule only affects layout once the params are set back on the view.
                this.textLayout.setLayoutParams(lp);

                // Reuses lp for the foreground view; both casts need a RelativeLayout parent.
                lp = (RelativeLayout.LayoutParams) this.foreground.getLayoutParams();
                // Each negative margin grows the frame by focusOffset on that side, so an offset
                // of 8 px makes it 16 px wider and 16 px taller than the cell.
                lp.leftMargin = -BaseApplication.focusOffset;
                lp.rightMargin = -BaseApplication.focusOffset;
                lp.topMargin = -BaseApplication.focusOffset;
                lp.bottomMargin = -BaseApplication.focusOffset;
                this.foreground.setLayoutParams(lp);
        }
        public LayerItemHolder(ViewGroup parent){
                // The layout id is layer_ite as written; the View constructor does all the view
                // setup.
                this(LayoutInflater.from(parent.getContext()).inflate(R.layout.layer_ite, parent,false));
        }
}
