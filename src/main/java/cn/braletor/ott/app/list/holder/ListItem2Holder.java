/*
 * A view holder for one list_list_item2 cell. It takes the image, focus and title views from the
 * fields of the root CommonView2 and finds the four corner badges by id. The ViewGroup constructor
 * inflates the layout and delegates here.
 */
package cn.braletor.ott.app.list.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.list.view.CommonView2;

public class ListItem2Holder extends RecyclerView.ViewHolder {
        public ImageView image;
        /**
         * expandLayout is not a layout: it holds the focus ImageView of the CommonView2.
         */
        public ImageView expandLayout;
        public TextView title;

        public ImageView topLeftCorner;
        public ImageView topRightCorner;
        public ImageView bottomLeftCorner;
        public ImageView bottomRightCorner;
        public ListItem2Holder(Context context, View itemView) {
                super(itemView);
                // The root of list_list_item2 must be a CommonView2, or these casts throw
                // ClassCastException.
                this.image = ((CommonView2)itemView).img;
                this.expandLayout = ((CommonView2)itemView).focus;
                this.title = ((CommonView2)itemView).textView;

                // The badges are found by id rather than by CommonView2 field, and an id that is
                // missing leaves its field null.
                this.topLeftCorner = (ImageView)itemView.findViewById(R.id.icon1);
                this.topRightCorner = (ImageView)itemView.findViewById(R.id.icon2);
                this.bottomLeftCorner = (ImageView)itemView.findViewById(R.id.icon3);
                this.bottomRightCorner = (ImageView)itemView.findViewById(R.id.icon4);
        }
        public ListItem2Holder(ViewGroup parent){
                // The context argument is taken from the parent, so the view is inflated and
                // themed like the list that holds it.
                this(parent.getContext(),LayoutInflater.from(parent.getContext()).inflate(R.layout.list_list_item2, parent,false));
        }
}
