/*
 * A four-column filter dialog for D-pad navigation. setDate fills up to four vertical RecyclerView
 * columns from lists keyed by column name and resets every selection. A click in a column stores
 * that entry's name, subject id and screen key in per-column slots, and setJson then rebuilds a
 * SlectFatherBean, serialises it with fastjson into jsonMap under "slectJson", and posts the even
 * string on EventBus. Left and right keys move focus between columns, using the view last clicked
 * in each column or the adapter's startView. Only the two-argument constructor runs initView, and
 * setDate needs the adapters that initView creates.
 */
package cn.evvidor.ott.ui.categoryList;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.bean.ProgrameMenuSlectBean;
import cn.evvidor.ott.bean.SlectFatherBean;
import cn.evvidor.ott.bean.SlectItemBean;
import cn.evvidor.ott.ui.live.SpaceItemDecoration;
import cn.evvidor.ott.utils.DisplayUtils;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterDialogChan extends FilterDialogFather {

    /**
     * Kept as an Activity so getString can build the column titles.
     */
    private Activity context;
    private LayoutInflater mInflater;
    private RelativeLayout rootLayout;
    private ImageView imageView;
    private TextView item_title1;
    private TextView item_title2;
    private TextView item_title3;
    private TextView item_title4;
    /**
     * Choice lists by column index as setDate added them, null for a skipped column. Column N's
     * click handler reads index N.
     */
    private List<List<ProgrameMenuSlectBean>> itemsF = new ArrayList<List<ProgrameMenuSlectBean>>();
    private RecyclerView orderRecyclerView;
    private RecyclerView areaRecyclerView;
    private RecyclerView yearRecyclerView;
    private RecyclerView fourRecyclerView;

    String[] orderStrings={"经典","开示","学术"};
    String[] areaStrings={"星云","学诚","证严","大安","济群"};
    String[] yearStrings={"佛光山","慈济","东林寺","龙泉寺","平兴寺"};
    String[] fourStrings={"金刚经","般若经","六祖坛经","法华经"};


    private FilterRecycleAdapterChan orderAdapter;
    private FilterRecycleAdapterChan areaAdapter;
    private FilterRecycleAdapterChan yearAdapter;
    private FilterRecycleAdapterChan fourAdapter;
    private SlectFatherBean sfb=new SlectFatherBean();
    /**
     * Fallback filter holding the subject id passed to setDate; setJson sends it only when no
     * column filter is active.
     */
    private SlectItemBean item=null;
    /**
     * A column's bean exists only when setDate filled that column, so clicks in an empty column
     * never change the filter.
     */
    private SlectItemBean item1=null;
    private SlectItemBean item2=null;
    private SlectItemBean item3=null;
    private SlectItemBean item4=null;
    /**
     * Set once a non-zero position is chosen in the column; setJson counts a column only when both
     * its bean and its flag are set.
     */
    private boolean item1tag=false;
    private boolean item2tag=false;
    private boolean item3tag=false;
    private boolean item4tag=false;
    /**
     * Index 0-3 of the column clicked last; only the click handlers change it, and toLeft/toRight
     * step from it.
     */
    private int toNumber=0;
    /**
     * Last clicked view for each column, used as the focus target when moving sideways; setDate
     * does not reset it.
     */
    private View[] toView=new View[4];
    /**
     * Per-column display names, joined with three spaces into filters; names holds screen keys,
     * joined with ";" into the keyword.
     */
    private String[] nameFilters={"","","",""};
    private String[] names={"","","",""};

    // fallback keyword when no filter is selected
    private String titleA="";




    /**
     * Inflates the layout, sets the background and builds the columns and adapters through
     * initView.
     */
    public FilterDialogChan(Activity context, int theme) {
        super(context, theme);
        this.context=context;
        mInflater = LayoutInflater.from(context);
        rootLayout = (RelativeLayout) mInflater.inflate(R.layout.dialog_filter_chan, null);
        imageView = (ImageView) rootLayout.findViewById(R.id.filter_bg);
        imageView.setBackgroundResource(R.drawable.movie_list_filter_chan);
        setContentView(rootLayout);
        initView();

    }

    /**
     * This constructor builds no views or adapters, so the methods here that use them need the
     * other constructor.
     */
    public FilterDialogChan(Context context) {
        super(context);
    }

    /**
     * Focuses the column left of toNumber: first the view last clicked there, else that adapter's
     * startView. For example, with toNumber 2 and toView[1] null, areaAdapter.startView gets
     * focus. Returns false at column 0 or when neither view exists, so onKeyDown falls back to
     * default handling.
     */
    public boolean toLeft(){
        if(toNumber>0){
            if(toView[toNumber-1]!=null){
                toView[toNumber-1].requestFocus();
                return true;
            }else{
                View view=null;
                switch (toNumber-1){
                    case 0:
                        view=orderAdapter.startView;
                        break;
                    case 1:
                        view=areaAdapter.startView;
                        break;
                    case 2:
                        view=yearAdapter.startView;
                        break;
                }
                if(view!=null){
                    view.requestFocus();
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Mirror of toLeft going right, up to column 3; for example, toNumber 1 with toView[2] null
     * focuses yearAdapter.startView.
     */
    public boolean toRight(){
        if(toNumber<3){
            if(toView[toNumber+1]!=null){
                toView[toNumber+1].requestFocus();
                return true;
            }else{
                View view=null;
                switch (toNumber+1){
                    case 1:
                        view=areaAdapter.startView;
                        break;
                    case 2:
                        view=yearAdapter.startView;
                        break;
                    case 3:
                        view=fourAdapter.startView;
                        break;
                }
                if(view!=null){
                    view.requestFocus();
                    return true;
                }

            }
        }
        return false;
    }

    @Override
    public void setDate(String[] slectName, HashMap<String, List<ProgrameMenuSlectBean>> items,int id,String title) {
        this.titleA=title;
        item=new SlectItemBean();
        item.setSubjectid(""+id);
        itemsF.clear();
        // Clears picks from earlier data so they are not sent with the new lists.
        item1tag=item2tag=item3tag=item4tag=false;
        item1=item2=item3=item4=null;
        // Moves every column back to position 0, the entry that means no filter for that column.
        orderAdapter.setSelectedPosition(0);areaAdapter.setSelectedPosition(0);yearAdapter.setSelectedPosition(0);fourAdapter.setSelectedPosition(0);
        for(int i=0;i<slectName.length;i++){
            if(slectName[i]!=null&&items.get(slectName[i])!=null){
                switch (i){
                    case 0:
                        item_title1.setText(context.getString(R.string.shaixuan_an)+slectName[i]);
                        item1=new SlectItemBean();
                        orderAdapter.setData(items.get(slectName[i]));
                        orderAdapter.notifyDataSetChanged();
                        // With an empty title and a first column such as [A, B], the fallback
                        // keyword becomes A's psubjectid.
                        if(titleA.equals("")&&items.get(slectName[i]).size()>0){
                            titleA=items.get(slectName[i]).get(0).getPsubjectid();
                        }
                        break;
                    case 1:
                        item_title2.setText(context.getString(R.string.shaixuan_an)+slectName[i]);
                        item2=new SlectItemBean();
                        areaAdapter.setData(items.get(slectName[i]));
                        areaAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        item_title3.setText(context.getString(R.string.shaixuan_an)+slectName[i]);
                        item3=new SlectItemBean();
                        yearAdapter.setData(items.get(slectName[i]));
                        yearAdapter.notifyDataSetChanged();
                        break;
                    case 3:
                        item_title4.setText(context.getString(R.string.shaixuan_an)+slectName[i]);
                        item4=new SlectItemBean();
                        fourAdapter.setData(items.get(slectName[i]));
                        fourAdapter.notifyDataSetChanged();
                        break;
                }
            }
            // Appends an entry for every index, null when the name is null, so itemsF index N
            // stays aligned with column N.
            itemsF.add(slectName[i]!=null?items.get(slectName[i]):null);
        }
        setJson(false);
    }

    /**
     * This overload does nothing in this dialog; only the one taking an id fills the columns.
     */
    @Override
    public void setDate(String[] slectName, HashMap<String, List<ProgrameMenuSlectBean>> itemsF, String title) {

    }

    /**
     * Walks the columns in order 1 to 4. Each active column adds its bean, its display name to
     * filters and its screen key to the keyword. Example: columns 1 and 3 active with names "x"
     * and "z" give keyword "x;z" and filters "X   Z". With tag true the even string is posted on
     * EventBus after jsonMap is updated.
     */
    private void setJson(boolean tag){
        String keyword="";
        filters="";
        // The shared list is emptied first so repeated calls do not pile up beans.
        sfb.getVideofilter().clear();
        if(item1!=null&&item1tag){
            filters=nameFilters[0];
            sfb.getVideofilter().add(item1);
            if(TextUtils.isEmpty(keyword))keyword=names[0];
        }
        if(item2!=null&&item2tag){
            sfb.getVideofilter().add(item2);
            if(TextUtils.isEmpty(filters))filters=nameFilters[1];
            else filters+="   "+nameFilters[1];
            if(TextUtils.isEmpty(keyword))keyword=names[1];
            else keyword+=";"+names[1];
        }
        if(item3!=null&&item3tag){
            sfb.getVideofilter().add(item3);
            if(TextUtils.isEmpty(filters))filters=nameFilters[2];
            else filters+="   "+nameFilters[2];
            if(TextUtils.isEmpty(keyword))keyword=names[2];
            else keyword+=";"+names[2];
        }
        if(item4!=null&&item4tag){
            sfb.getVideofilter().add(item4);
            if(TextUtils.isEmpty(filters))filters=nameFilters[3];
            else filters+="   "+nameFilters[3];
            if(TextUtils.isEmpty(keyword))keyword=names[3];
            else keyword+=";"+names[3];
        }
        // With no column active, the list holds only the fallback bean carrying the setDate
        // subject id.
        if(sfb.getVideofilter().size()==0){
            sfb.getVideofilter().add(item);
        }
        // An empty keyword falls back to titleA, the title or psubjectid chosen in setDate.
        if(keyword.equals(""))keyword=titleA;
        // num always equals the number of beans sent, which is at least 1.
        sfb.setNum(sfb.getVideofilter().size());
        sfb.setKeyword(keyword);
        // The true argument asks fastjson for pretty-formatted output.
        String json= JSON.toJSONString(sfb, true);
        jsonMap.put("slectJson",json);
        if(tag)EventBus.getDefault().post(even);
    }



    /**
     * Each column gets its own vertical LinearLayoutManager, since a RecyclerView needs a layout
     * manager of its own, plus a 25-unit spacing decoration scaled by DisplayUtils.
     */
    private void initView() {

        item_title1 = (TextView) rootLayout.findViewById(R.id.item_title1);
        item_title2 = (TextView) rootLayout.findViewById(R.id.item_title2);
        item_title3 = (TextView) rootLayout.findViewById(R.id.item_title3);
        item_title4 = (TextView) rootLayout.findViewById(R.id.item_title4);
        orderRecyclerView=(RecyclerView)rootLayout.findViewById(R.id.rv_order);
        areaRecyclerView=(RecyclerView)rootLayout.findViewById(R.id.rv_area);
        yearRecyclerView=(RecyclerView)rootLayout.findViewById(R.id.rv_year);
        fourRecyclerView=(RecyclerView)rootLayout.findViewById(R.id.rv_four);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        orderRecyclerView.setLayoutManager(linearLayoutManager);
        orderRecyclerView.addItemDecoration(new SpaceItemDecoration(0, DisplayUtils.getPxOnHDpi(25), 0, 0));

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        areaRecyclerView.setLayoutManager(linearLayoutManager2);
        areaRecyclerView.addItemDecoration(new SpaceItemDecoration(0, DisplayUtils.getPxOnHDpi(25), 0, 0));

        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(context);
        linearLayoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        yearRecyclerView.setLayoutManager(linearLayoutManager3);
        yearRecyclerView.addItemDecoration(new SpaceItemDecoration(0, DisplayUtils.getPxOnHDpi(25), 0, 0));

        LinearLayoutManager linearLayoutManager4 = new LinearLayoutManager(context);
        linearLayoutManager4.setOrientation(LinearLayoutManager.VERTICAL);
        fourRecyclerView.setLayoutManager(linearLayoutManager4);
        fourRecyclerView.addItemDecoration(new SpaceItemDecoration(0, DisplayUtils.getPxOnHDpi(25), 0, 0));

        orderAdapter = new FilterRecycleAdapterChan(context);
        orderAdapter.setSelectedPosition(0);
        orderAdapter.setOnRecyclerViewItemClickListener(new FilterRecycleAdapterChan.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int data) {
                // The adapter value -400 closes the dialog. Any other value is the clicked
                // position, which is recorded as the focus target for this column before the
                // filter is updated.
                if(data==-400)FilterDialogChan.this.cancel();
                else{
                    toNumber=0;
                    toView[toNumber]=view;
                    orderAdapter.setSelectedPosition(data);
                    // Position 0 turns the column filter off but keeps its stored name and key.
                    // Any other position copies the entry's fields, and a null field leaves the
                    // earlier value in place.
                    if(data==0) item1tag=false;
                    else if(item1!=null&&itemsF.size()>0){
                        item1tag=true;
                        if(itemsF.get(0).get(data).getName()!=null)nameFilters[0]=itemsF.get(0).get(data).getName();
                        if(itemsF.get(0).get(data).getSubjectid()!=null)item1.setSubjectid(itemsF.get(0).get(data).getSubjectid());
                        if(itemsF.get(0).get(data).getScreenkey()!=null)names[0]=itemsF.get(0).get(data).getScreenkey();
                    }
                    // Runs on every click, including position 0, so listeners get a fresh JSON
                    // each time.
                    setJson(true);
                }
            }
        });
        areaAdapter=new FilterRecycleAdapterChan(context);
        areaAdapter.setSelectedPosition(0);
        areaAdapter.setOnRecyclerViewItemClickListener(new FilterRecycleAdapterChan.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int data) {
                // Same flow as the first column, using index 1, item2 and the names slot 1.
                if(data==-400)FilterDialogChan.this.cancel();
                else{
                    toNumber=1;
                    toView[toNumber]=view;
                    areaAdapter.setSelectedPosition(data);
                    if(data==0) item2tag=false;
                    else if(item2!=null&&itemsF.size()>1){
                        item2tag=true;
                        if(itemsF.get(1).get(data).getName()!=null)nameFilters[1]=itemsF.get(1).get(data).getName();
                        if(itemsF.get(1).get(data).getSubjectid()!=null)item2.setSubjectid(itemsF.get(1).get(data).getSubjectid());
                        if(itemsF.get(1).get(data).getScreenkey()!=null)names[1]=itemsF.get(1).get(data).getScreenkey();
                    }
                    setJson(true);
                }
            }
        });
        yearAdapter=new FilterRecycleAdapterChan(context);
        yearAdapter.setSelectedPosition(0);
        yearAdapter.setOnRecyclerViewItemClickListener(new FilterRecycleAdapterChan.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int data) {
                // Same flow as the first column, using index 2, item3 and the names slot 2.
                if(data==-400)FilterDialogChan.this.cancel();
                else{
                    toNumber=2;
                    toView[toNumber]=view;
                    yearAdapter.setSelectedPosition(data);
                    if(data==0) item3tag=false;
                    else if(item3!=null&&itemsF.size()>2){
                        item3tag=true;
                        if(itemsF.get(2).get(data).getName()!=null)nameFilters[2]=itemsF.get(2).get(data).getName();
                        if(itemsF.get(2).get(data).getSubjectid()!=null)item3.setSubjectid(itemsF.get(2).get(data).getSubjectid());
                        if(itemsF.get(2).get(data).getScreenkey()!=null)names[2]=itemsF.get(2).get(data).getScreenkey();
                    }
                    setJson(true);
                }

            }
        });
        fourAdapter=new FilterRecycleAdapterChan(context);
        fourAdapter.setSelectedPosition(0);
        fourAdapter.setOnRecyclerViewItemClickListener(new FilterRecycleAdapterChan.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int data) {
                // Same flow as the first column, using index 3, item4 and the names slot 3.
                if(data==-400)FilterDialogChan.this.cancel();
                else{
                    toNumber=3;
                    toView[toNumber]=view;
                    fourAdapter.setSelectedPosition(data);
                    if(data==0) item4tag=false;
                    else if(item4!=null&&itemsF.size()>3){
                        item4tag=true;
                        if(itemsF.get(3).get(data).getName()!=null)nameFilters[3]=itemsF.get(3).get(data).getName();
                        if(itemsF.get(3).get(data).getSubjectid()!=null)item4.setSubjectid(itemsF.get(3).get(data).getSubjectid());
                        if(itemsF.get(3).get(data).getScreenkey()!=null)names[3]=itemsF.get(3).get(data).getScreenkey();
                    }
                    setJson(true);
                }
            }
        });
        orderRecyclerView.setAdapter(orderAdapter);
        areaRecyclerView.setAdapter(areaAdapter);
        yearRecyclerView.setAdapter(yearAdapter);
        fourRecyclerView.setAdapter(fourAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (toLeft()) return true;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (toRight()) return true;
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
