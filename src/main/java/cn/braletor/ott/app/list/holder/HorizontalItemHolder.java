/*
 * A view holder for one recyclerview_horizontal_item cell. It caches the poster image, the title
 * and kandian texts, the shadow and reflection images, and four corner badges. At construction it
 * also widens the focus frame past the cell edges by BaseApplication.focusOffset. The ViewGroup
 * constructor inflates the layout and passes it to the View constructor, which does all the
 * lookups.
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

public class HorizontalItemHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView image;
        public ImageView focusView;
        public TextView title;
        public TextView kandian;
        /**
         * Despite its name, titleLayout holds the R.id.shadow image view, not a layout.
         */
        public ImageView titleLayout;
        public ImageView extraImage;

        public ImageView topLeftCorner;
        public ImageView topRightCorner;
        public ImageView bottomLeftCorner;
        public ImageView bottomRightCorner;
        public HorizontalItemHolder(View itemView) {
                super(itemView);
                this.rootView = itemView;
                this.image = (ImageView)rootView.findViewById(R.id.img);
                this.focusView = (ImageView)rootView.findViewById(R.id.focus);
                this.title = (TextView)rootView.findViewById(R.id.title);
                this.kandian = (TextView)rootView.findViewById(R.id.kandian);
                // extraImage holds the R.id.reflectionImg view.
                this.extraImage = (ImageView)rootView.findViewById(R.id.reflectionImg);
                this.titleLayout = (ImageView)rootView.findViewById(R.id.shadow);

                // The corner badges map icon1 to top left, icon2 to top right, icon3 to bottom
                // left and icon4 to bottom right; a missing id leaves that field null.
                this.topLeftCorner = (ImageView)itemView.findViewById(R.id.icon1);
                this.topRightCorner = (ImageView)itemView.findViewById(R.id.icon2);
                this.bottomLeftCorner = (ImageView)itemView.findViewById(R.id.icon3);
                this.bottomRightCorner = (ImageView)itemView.findViewById(R.id.icon4);

                // The cast assumes the focusView view sits directly inside a RelativeLayout; any other
                // parent throws ClassCastException here.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.focusView.getLayoutParams();
                // Negative margins let the focusView frame spill past the cell by focusOffset on each
                // side, e.g. an offset of 10 px makes it 20 px wider and taller.
                lp.leftMargin = -BaseApplication.focusOffset;
                lp.rightMargin = -BaseApplication.focusOffset;
                lp.topMargin = -BaseApplication.focusOffset;
                lp.bottomMargin = -BaseApplication.focusOffset;
                // Setting the params back is what makes the changed margins take effect in the
                // next layout pass.
                this.focusView.setLayoutParams(lp);
        }
        public HorizontalItemHolder(ViewGroup parent){
                // Every lookup and margin change runs in the View constructor, so holders built
                // either way end up in the same state.
                this(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_horizontal_item, parent,false));
        }
}
