/*
 * Supplies the category menu list: each label shows its name, and the item at focusPos gets white
 * text while the others use the selector colours for the current app type. The background and
 * colour selectors are chosen once per inflated view from App.appType. setFocusPosition and
 * setFocus each trigger a full redraw. setData must run before the list asks for its count,
 * because labelList starts null.
 */
package cn.evvidor.ott.ui.categoryList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.AppType;
import cn.evvidor.ott.bean.ProgrameMenuItemBean;

import java.util.List;

/**
 * 分类列表：菜单栏的adapter
 */
public class MenuListAdapter extends BaseAdapter {

    private List<ProgrameMenuItemBean> labelList;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Index that receives white text; it is 0 until setFocusPosition is called.
     */
    private int focusPos = 0;
    private boolean isFocus = false;

    public MenuListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return labelList.size();
    }

    @Override
    public Object getItem(int position) {
        return labelList.get(position);
    }

    public void setFocusPosition(int focusPosition) {
        focusPos = focusPosition;
        isFocus = true;
        notifyDataSetChanged();
    }

    public void setFocus(boolean isFocus) {
        this.isFocus = isFocus;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        MenuViewHodler hodler;
        // Inflated views carry their holder as a tag, so recycled views skip findViewById and the
        // per-type styling.
        if (convertView == null) {
            view = inflater.inflate(R.layout.menu_lv_item, null);
            hodler = new MenuViewHodler();
            hodler.label_title = (TextView) view.findViewById(R.id.tv_menu_title);
            if(App.appType == AppType.chan){
                hodler.label_title.setBackground(context.getResources().getDrawable(R.drawable.chan_pro_item_selector));
                hodler.label_title.setTextColor(context.getResources().getColor(R.color.chan_prolist_item_textcolor_selector));
            }else {
                hodler.label_title.setBackground(context.getResources().getDrawable(R.drawable.pro_item_selector));
                hodler.label_title.setTextColor(context.getResources().getColor(R.color.prolist_item_textcolor_selector));
            }
            view.setTag(hodler);
        } else {
            view = convertView;
            hodler = (MenuViewHodler) view.getTag();
        }
        hodler.label_title.setText(labelList.get(position).getName());
        // The other branch resets the colour because a recycled view may still hold white from an
        // earlier focus position.
        if (focusPos == position ) {
            hodler.label_title.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            if(App.appType == AppType.chan){
                hodler.label_title.setTextColor(context.getResources().getColor(R.color.chan_prolist_item_textcolor_selector));
            }else {
                hodler.label_title.setTextColor(context.getResources().getColorStateList(R.color.prolist_item_textcolor_selector));
            }
        }
        return view;
    }


    class MenuViewHodler {
        TextView label_title;
    }

    /**
     * Does not notify; the list appears on the next notifyDataSetChanged, for example one
     * triggered by setFocusPosition.
     */
    public void setData(List<ProgrameMenuItemBean> labelList) {
        this.labelList = labelList;
    }
}
