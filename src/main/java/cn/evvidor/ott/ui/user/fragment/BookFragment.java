/*
 * Shows a focusable grid of saved video entries, with a page counter, a moving highlight frame,
 * and an edit mode for deleting entries one at a time or all at once. onCreateView inflates the
 * layout and wires the grid's scroll, selection, focus and click listeners. The selection and
 * focus listeners share preSelectView so that only the current item stays enlarged. videoList is
 * the same list handed to BookAdapter, and its size drives the header visibility and the next load
 * offset.
 */
package cn.evvidor.ott.ui.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.bean.DetailBean;
import cn.evvidor.ott.ui.base.BaseFragment;
import cn.evvidor.ott.ui.categoryList.AutoLoadListener;
import cn.evvidor.ott.ui.user.adapter.BookAdapter;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.utils.AnimUtils;
import cn.evvidor.ott.utils.RecycleBitmap;

import java.util.ArrayList;
import java.util.List;

public class BookFragment extends BaseFragment implements View.OnFocusChangeListener,View.OnClickListener{

    private View view;
    private GridView mGridView;
    private TextView tvPagenum;
    private CFocusView focusView;
    private BookAdapter mAdapter;
    /**
     * Last item view that was enlarged, kept so the next selection change or focus loss can shrink
     * it back.
     */
    private View preSelectView;
    private List<DetailBean> videoList;
    private RelativeLayout headLayout;
    private RelativeLayout tipLayout;
    private RelativeLayout deleLayout;
    /**
     * Once true, callBack stops asking loadListData for more pages.
     */
    private boolean hasLoadedAll = false;


    /**
     * The listeners and update() call into focusView directly, so it must be set before the grid
     * is selected or focused.
     */
    public BookFragment(CFocusView focus){
        this.focusView = focus;
    }

    public BookFragment(){
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.user_book_frag, container, false);
        initView();
        return view;
    }

    private void initView(){
        tvPagenum = (TextView)view.findViewById(R.id.tv_pagenum);
        headLayout = (RelativeLayout)view.findViewById(R.id.ic_head);
        tipLayout = (RelativeLayout)view.findViewById(R.id.rl_tip);
        deleLayout = (RelativeLayout)view.findViewById(R.id.rl_dele);
        deleLayout.setOnFocusChangeListener(this);
        deleLayout.setOnClickListener(this);
        mGridView = (GridView)view.findViewById(R.id.gv_videos);
        // The grid shows tv_empty in its place whenever the adapter has no items.
        mGridView.setEmptyView(view.findViewById(R.id.tv_empty));

        videoList = new ArrayList<DetailBean>();
        mAdapter = new BookAdapter(getActivity(), videoList);
        mGridView.setAdapter(mAdapter);
        // The list starts empty, so the header starts hidden.
        hideHeadView();
        AutoLoadListener autoLoadListener = new AutoLoadListener(callBack);
        mGridView.setOnScrollListener(autoLoadListener);

        mGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // position is zero-based, so selecting the third of 12 items shows "3 / 12".
                initPagenum(position+1, mAdapter.getCount());
                // Shrink the old item before enlarging the new one so only one item stays
                // enlarged.
                if(preSelectView!=null){
                    AnimUtils.startNarrowScaleAnimation(preSelectView);
                }
                // When the item carries a ViewHolder, the frame wraps just its poster image rather
                // than the whole cell.
                BookAdapter.ViewHolder viewHolder = (BookAdapter.ViewHolder) view.getTag();
                if(viewHolder!=null){
                    focusView.setFocusView(viewHolder.poster);
                }else{
                    focusView.setFocusView(view);
                }

                AnimUtils.startEnlargeScaleAnimation(view);
                preSelectView = view;
            }
            @Override public void onNothingSelected(AdapterView<?> parent) {}
        });

        mGridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // Regaining focus does not change the selected position, so the counter and
                    // highlight are restored here for the item that is already selected.
                    initPagenum(mGridView.getSelectedItemPosition()+1, mAdapter.getCount());
                    View selectView = mGridView.getSelectedView();
                    if(selectView!=null){
                        BookAdapter.ViewHolder viewHolder = (BookAdapter.ViewHolder) selectView.getTag();
                        if(viewHolder!=null){
                            focusView.setFocusView(viewHolder.poster);
                        }else{
                            focusView.setFocusView(view);
                        }
                        AnimUtils.startEnlargeScaleAnimation(selectView);
                        preSelectView = selectView;

                    }
                }else{
                    // On focus loss the enlarged item is shrunk, but preSelectView is kept so the
                    // next selection can still reference it.
                    if(preSelectView!=null){
                        AnimUtils.startNarrowScaleAnimation(preSelectView);
                    }
                }
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks do nothing outside edit mode. The vid is read before removeItem so that
                // position still points at the clicked entry.
                if(mAdapter.isEditMode()){
                    deleteLocalData(false, videoList.get(position).getVid());
                    mAdapter.removeItem(position);
                    // Rechecks videoList after the removal and hides the header once it is empty.
                    initHeadView();

                }
            }
        });
    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only the delete button is registered with this listener; gaining focus on it switches
        // the frame to transparent.
        switch (view.getId()) {
            case R.id.rl_dele:
                if(hasFocus){
                    focusView.setTransparency(true);

                }
                break;
        }
    }

    /**
     * Keeps the adapter's mode and the tip/delete-button swap in step.
     */
    public void onEditMode(boolean isEdit){
        mAdapter.onEditMode(isEdit);
        initdeleteTip(isEdit);
    }

    public void initPagenum(int curnum,int totalnum){
        tvPagenum.setText(curnum+" / "+totalnum);
    }

    public void initdeleteTip(boolean isedit){
        if(isedit){
            tipLayout.setVisibility(View.GONE);
            deleLayout.setVisibility(View.VISIBLE);
        }else{
            tipLayout.setVisibility(View.VISIBLE);
            deleLayout.setVisibility(View.GONE);
        }
    }

    private void initHeadView() {
        if(videoList==null||videoList.size()==0){
            hideHeadView();
        }else{
            showHeadView();
        }
    }
    public void showHeadView() {
        headLayout.setVisibility(View.VISIBLE);
    }

    public void hideHeadView() {
        // INVISIBLE keeps the header's space, unlike GONE, so the grid does not shift when the
        // header toggles.
        headLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void update(){
        super.update();
            // update() can run before onCreateView, when mGridView is still null.
            if(mGridView!=null){
                View selectView = mGridView.getSelectedView();
                focusView.setFocusView(selectView);
            }
    }

    /**
     * start is the offset of the first entry to load and count is the page size; calling it marks
     * the list as fully loaded.
     */
    protected void loadListData(int start,int count){
        hasLoadedAll = true;
    }

    // Loads the next page when the grid scrolls near its end
    private AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {
        @Override
        public void execute(String imgurl) {
            if(!hasLoadedAll){
                // The current size is the next offset, so after 100 entries the request covers
                // entries 100 to 199.
                loadListData(videoList.size(), 100);

            }
        }
    };

    public void deleteLocalData(Boolean deleall,Long videoid){

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_dele:
                // Deletes all entries, empties the adapter, hides the header, and leaves edit
                // mode, which brings back the tip.
                deleteLocalData(true, 0l);
                mAdapter.clear();
                hideHeadView();
                onEditMode(false);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bitmaps held by the poster and delete-background image views in the grid's
        // item views.
        RecycleBitmap.recycleViewGroup(mGridView, new int[]{R.id.posterImg});
        RecycleBitmap.recycleViewGroup(mGridView, new int[]{R.id.iv_dete_bg});
    }



}
