/*
 * Base dialog for the filter dialogs. It holds the joined filter text, the even string that
 * subclasses post on EventBus and jsonMap, where the JSON is stored under "slectJson". It also
 * declares the two setDate overloads that fill the dialog.
 */
package cn.evvidor.ott.ui.categoryList;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import cn.evvidor.ott.bean.ProgrameMenuSlectBean;

import java.util.HashMap;
import java.util.List;

public abstract class  FilterDialogFather extends Dialog{
    protected String filters;
    protected String even="cn.evvidor.ott.FilterDialog.SLECTJSON";
    protected HashMap<String,String> jsonMap=new HashMap<String,String>();
    public FilterDialogFather(Activity context, int theme) {
        super(context, theme);
    }

    public FilterDialogFather(Context context) {
        super(context);
    }

    public abstract void setDate(String[] slectName, HashMap<String, List<ProgrameMenuSlectBean>> itemsF,int id,String title);

    public abstract void setDate(String[] slectName, HashMap<String, List<ProgrameMenuSlectBean>> itemsF,String title);
}
