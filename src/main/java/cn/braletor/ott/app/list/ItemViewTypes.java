/*
 * Integer view-type ids for the list adapters' item kinds, numbered 0 to 12 in sequence, plus a
 * detail header type.
 */
package cn.braletor.ott.app.list;

public class ItemViewTypes {
    public final static int common_viewType=0;
    public final static int title_viewType=1;
    public final static int person_viewType=2;
    public final static int reflection_viewType=3;
    public final static int record_viewType=4;
    public final static int switcher_viewType=5;
    public final static int viewpager_viewType=6;
    public final static int commonList_viewType=7;
    public final static int bottom_viewType=8;
    public final static int layer_viewType=9;
    public final static int persontag_viewType=10;
    public final static int tag_viewType=11;
    public final static int space_viewType=12;
    /**
     * Kept at 1000, well apart from the sequential ids, so it cannot clash with a newly added
     * type.
     */
    public final static int detail_header_viewType = 1000;
}
