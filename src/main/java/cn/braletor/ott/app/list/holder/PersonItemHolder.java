/*
 * A view holder for one person_item cell with an image, a focus frame and four corner badges. The
 * constructor finds each view by id. It then pushes the focus frame out past the cell by
 * BaseApplication.spacing42 on all four sides. The ViewGroup constructor inflates the layout and
 * passes it in.
 */
package cn.braletor.ott.app.list.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.base.BaseApplication;

/**
 * Caches the views of one person_item cell, with the focusView frame bleeding out by spacing42 instead
 * of focusOffset.
 */
public class PersonItemHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView focusView;

        public ImageView topLeftCorner;
        public ImageView topRightCorner;
        public ImageView bottomLeftCorner;
        public ImageView bottomRightCorner;
        public PersonItemHolder(View itemView) {
                super(itemView);
                // The image and the focus frame both come from findViewById, so the margin code
                // below fails with a NullPointerException if person_item has no R.id.focus view.
                this.image = (ImageView)itemView.findViewById(R.id.img);
                this.focusView = (ImageView)itemView.findViewById(R.id.focus);

                // icon1 is top left, icon2 top right, icon3 bottom left and icon4 bottom right.
                this.topLeftCorner = (ImageView)itemView.findViewById(R.id.icon1);
                this.topRightCorner = (ImageView)itemView.findViewById(R.id.icon2);
                this.bottomLeftCorner = (ImageView)itemView.findViewById(R.id.icon3);
                this.bottomRightCorner = (ImageView)itemView.findViewById(R.id.icon4);

                // Requires a RelativeLayout parent for the focusView view.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.focusView.getLayoutParams();
                // With spacing42 at 12 px, the frame ends up 24 px wider and 24 px taller than the
                // cell, centred on it.
                lp.leftMargin = -BaseApplication.spacing42;
                lp.rightMargin = -BaseApplication.spacing42;
                lp.topMargin = -BaseApplication.spacing42;
                lp.bottomMargin = -BaseApplication.spacing42;
                // Setting the params back on the view makes the new margins take effect.
                this.focusView.setLayoutParams(lp);
        }
        public PersonItemHolder(ViewGroup parent){
                // Inflates person_item without attaching it and delegates to the View constructor,
                // which does all the setup.
                this(LayoutInflater.from(parent.getContext()).inflate(R.layout.person_item, parent,false));
        }
}
