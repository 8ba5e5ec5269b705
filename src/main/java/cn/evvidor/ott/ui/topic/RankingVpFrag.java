/*
 * Shows one ranking list as a horizontal row of poster items inside a scroll view, with a "current
 * / total" counter above it. onViewCreated starts one request for up to 100 programs. The HTTP
 * callback appends the results to programeItemBeans and posts a message, and the handler then
 * builds the row in setDate on the UI thread. Each item's focus listener moves the shared
 * CFocusView frame, updates the counter and scrolls the row. Public methods let the hosting screen
 * put focus on the first item, the last item or the item last shown in the counter, using state
 * kept in startItem, rightView, isPosetion and setHead.
 */
package cn.evvidor.ott.ui.topic;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.ProgrameBean;
import cn.evvidor.ott.bean.ProgrameItemBean;
import cn.evvidor.ott.bean.ProgrameMenuItemBean;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.evvidor.ott.lib.HttpRequest;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.ui.widgets.CHorizontalScrollView;
import cn.evvidor.ott.utils.AnimUtils;
import cn.evvidor.ott.utils.ApolloUtils;
import cn.evvidor.ott.utils.DisplayUtils;
import cn.evvidor.ott.utils.Lg;
import cn.evvidor.ott.utils.RecycleBitmap;
import cn.evvidor.ott.utils.Utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class RankingVpFrag extends Fragment {

    private CHorizontalScrollView sv;
    private TextView tvNum;
    /**
     * One-shot flag from the constructor; setDate clears it after scheduling focus on the first
     * item.
     */
    private boolean cPosition = false;

    private ProgressBar pBar;
    private View root;
    private LinearLayout ll_ranking_pic = null;
    /**
     * Grows with each successful response and is never trimmed; itemEnd is set to its size after
     * each append.
     */
    private List<ProgrameItemBean> programeItemBeans = new ArrayList<>();
    private ProgrameMenuItemBean pmib = null;
    /**
     * While setDate runs, holds the previously added item so each pair of neighbours can be linked
     * for left and right focus moves.
     */
    private RankingListItem setView;
    public Context mContext = null;
    private boolean setItem = true;
    /**
     * Page size passed as the num argument of the single request made in onViewCreated.
     */
    private final int SET_NUMBER = 100;
    /**
     * Total shown after the slash in the counter; it stays 1 until a response arrives, so an early
     * putNum(1) shows "1 / 1".
     */
    private int  itemEnd =1;
    private RankingListItem startItem = null;
    private RankingListItem rightView = null;
    /**
     * When true, a newly focused first or last item runs the head or end positioning in the focus
     * listener. scrollToHead clears it so the focus it requests does not repeat that work, and any
     * focus loss sets it back to true.
     */
    private boolean setHead = true;
    /**
     * Base for item view ids: item i gets setId + i, and those ids are what the next-focus links
     * in setDate refer to.
     */
    private int setId = (int) (System.currentTimeMillis() / 9854007);
    /**
     * -1 marks "not yet recorded"; getStartItem fills each pair on its first call and keeps the
     * values after that.
     */
    private int width = -1,height =-1,newX =-1,newY =-1;
    /**
     * Zero-based index of the item last shown in the counter; it is -1 until putNum runs for the
     * first time.
     */
    private int isPosetion = -1;

    /**
     * Used by the framework when it recreates the fragment. The focus view and menu item are held
     * in fields, not in arguments, so they are lost then and the recreated fragment loads nothing.
     */
    public RankingVpFrag() {
    }

    /**
     * When position is true, the first item takes focus once loading ends.
     */
    public RankingVpFrag(CFocusView focusView, boolean position, ProgrameMenuItemBean programeItemBeans) {
        this.focusView = focusView;
        this.cPosition = position;
        this.pmib = programeItemBeans;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the XML layout params of the root are not resolved against
        // the container.
        root = inflater.inflate(R.layout.ranking_frag, null);
        return root;
    }

    /**
     * Value 0 is also the bare 0 passed to sendEmptyMessageDelayed elsewhere; it resets the focus
     * frame's image.
     */
    protected final int LOAD_SET_IMG = 0;
    protected final int LOAD_PROGRAMDATA_SUCCESS = 1;
    protected final int LOAD_IMG = 2;
    protected final int LOAD_PROGRAMDATA_FAIL = 3;

    /**
     * Places the focus frame on the first item's image without requesting focus or scrolling; it
     * does nothing before the row exists.
     */
    public void toHeadView() {
        if (ll_ranking_pic!=null&&ll_ranking_pic.getChildCount()>0) {
            startItem = (RankingListItem) ll_ranking_pic.getChildAt(0);
            focusView.setParame(136,
                    -2, 0);
            focusView.setFocusView(startItem.getImg());
        }
    }
    public void scrollUP()
    {
        // Returns focus to the item the counter last showed: after putNum(4), child 3 is focused.
        // Message 0 then resets the frame image 200 ms later.
        if (isPosetion >= 0) {
            RankingListItem upItem = (RankingListItem) ll_ranking_pic.getChildAt(isPosetion);
            upItem.requestFocus();
            focusView.setParame(0, -2, 0);
            focusView.setFocusView(upItem.getImg());
        handler.sendEmptyMessageDelayed(0,200);
        }
    }
    public void scrollToHead(boolean tag) {
        // Cleared before focus moves, so the first item's focus listener skips its own call back
        // into this method.
        setHead = false;
        toHead(tag);
        if (ll_ranking_pic!=null&&ll_ranking_pic.getChildCount()>0) {
            ll_ranking_pic.getChildAt(0).requestFocus();
            startItem = (RankingListItem) ll_ranking_pic.getChildAt(0);
            // Realigns the focus frame using the first item's on-screen position.
            getStartItem();
        }
    }

    public void toHead(boolean tag) {
        if (sv!=null) {
            // Resets the counter to "1 / total", which also sets isPosetion to 0.
            putNum(1);
            // True jumps straight to the left edge; false scrolls there with animation.
            if (tag) {
                sv.fullScroll(View.FOCUS_LEFT);
            }else {
                sv.smoothScrollTo(0, 0);
            }
        }
    }

    public void setRightViewGetFocus() {
        if (rightView!=null) {
            // Scrolls first so the last item is on screen before it takes focus and the frame is
            // placed over it.
            scrollToEnd();
            focusView.setParame(0, -1, 0);
            rightView.requestFocus();
            focusView.setFocusView(rightView.getImg());
        }
    }

    public void scrollToEnd() {
        if (sv!=null) {
            sv.fullScroll(View.FOCUS_RIGHT);
        }
    }

    public void setFirstViewGetFocus() {
        if (ll_ranking_pic!=null&&ll_ranking_pic.getChildCount()>0) {
            ll_ranking_pic.getChildAt(0).requestFocus();
        }
        // Posted even when the row is empty, so the frame image is reset either way.
        handler.sendEmptyMessageDelayed(0,200);

    }

    private Handler handler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                case LOAD_SET_IMG:
                    focusView.setImageResource(R.drawable.imagefocus);
                    break;
                case LOAD_IMG:
                    if (startItem != null) {
                        startItem.requestFocus();
                    }
                    break;
                case LOAD_PROGRAMDATA_SUCCESS:
                    // Runs only while the fragment is attached and the row is still empty, so a
                    // repeated success message cannot add a second copy of the items.
                    if (isAdded() && ll_ranking_pic.getChildCount() == 0) {
                        setDate();
                    }
                    break;
                case LOAD_PROGRAMDATA_FAIL:
                    pBar.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }

        ;
    };
    private CFocusView focusView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pBar = (ProgressBar) root.findViewById(R.id.pb_pro);
        sv = (CHorizontalScrollView) root.findViewById(R.id.sv_topic);
        // Both edge offsets are 10 px, adapted to density by DisplayUtils.
        sv.setLeftOffset(DisplayUtils.getPxAdaptValueBaseOnHDpi(10));
        sv.setRightOffset(DisplayUtils.getPxAdaptValueBaseOnHDpi(10));
        ll_ranking_pic = (LinearLayout) root.findViewById(R.id.ll_ranking_pic);
        tvNum = (TextView) root.findViewById(R.id.tv_num);
        pBar.setVisibility(View.VISIBLE);
        // Without a menu item, as after framework recreation, no request is made and the progress
        // bar stays visible.
        if (pmib != null) {
            ll_ranking_pic.removeAllViews();
            initProgrameData(pmib.getID(), 0, SET_NUMBER, true);
        }
    }

    /**
     * Results are appended to programeItemBeans, and itemEnd becomes the new total. A failed
     * request hides the progress bar and reports the error.
     */
    private void initProgrameData(int channelId, int start, int num,
                                  final boolean first) {
        HttpRequest
                .getInstance()
                .excute("getProgramList", App.epgUrl , channelId,
                        start, num, new HttpResponseListener() {

                            @Override
                            public void onSuccess(String response) {
                                // If the response, the parsed bean or its subject list is null, no
                                // message is posted and the progress bar stays visible.
                                if (response != null) {
                                    Lg.i("RESPONSE-PRO", "列表json:" + response);
                                    ProgrameBean proBean = JSON.parseObject(response, ProgrameBean.class);
                                    if (proBean != null) {
                                        Lg.i("RESPONSE-PRO", "列表项proBean:" + proBean);
                                        List<ProgrameItemBean> proBeans = proBean.getGetSubjectList();
                                        if (proBeans != null) {
                                            Lg.i("RESPONSE-PRO", "列表项proBeans:" + proBean);
                                            programeItemBeans.addAll(proBeans);
                                            itemEnd = programeItemBeans.size();
                                            // The returned list is cleared only after its items
                                            // have been copied into programeItemBeans.
                                            proBeans.clear();
                                            Message mm = handler
                                                    .obtainMessage(LOAD_PROGRAMDATA_SUCCESS);
                                            mm.sendToTarget();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(String error) {
                                handler.sendEmptyMessage(LOAD_PROGRAMDATA_FAIL);
                                // Hides the bar through the handler, then passes the error text to
                                // the shared request-error handling.
                                Utils.handleRequestError(getActivity(), error);
                            }
                        });

    }

    private void putNum(int position) {
        // Counter positions are one-based, while isPosetion stores the matching zero-based child
        // index.
        isPosetion = position - 1;
        String ppp = String.valueOf(position);
        String num = String.valueOf(itemEnd);
        StringBuffer sb = new StringBuffer();
        sb.append(ppp);
        sb.append(" / ");
        sb.append(num);
        SpannableStringBuilder builder = new SpannableStringBuilder(sb);
        // Example: position 3 with itemEnd 12 gives "3 / 12". The white span covers "3", i.e.
        // [0,1).
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.white)), 0, ppp.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int sLength = sb.toString().length();
        // In the same example, sLength 6 − 2 − 2 gives a start of 2, so the white2 span covers "/
        // 12".
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.white2)), sLength - num.length() - 2,
                sLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvNum.setText(builder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ll_ranking_pic != null) {
            // Frees the bitmaps of views with id iv_ranking_pic inside the row before the item
            // data is dropped.
            RecycleBitmap.recycleViewGroup(ll_ranking_pic, new int[]{
                    R.id.iv_ranking_pic,});
            programeItemBeans.clear();
        }
    }

    private void setDate() {

        pBar.setVisibility(View.INVISIBLE);
        // The counter starts at the first item before any item has focus.
        putNum(1);

        for (int i = 0; i < programeItemBeans.size(); i++) {
            final RankingListItem rankingListItem = new RankingListItem(
                    getActivity());
            rankingListItem.setId(setId + i);
            rankingListItem.setFocusable(true);

            ApolloUtils.getImageFetcher().loadImage(programeItemBeans.get(i).getPosterFid(),
                    rankingListItem.getImg(), R.drawable.placeholder_16);

            if (programeItemBeans.get(i).getNAME() != null) {
                rankingListItem.getTVname().setText(
                        programeItemBeans.get(i).getNAME());
            }
            rankingListItem.setFocusable(true);
            // Captured one-based position; it is compared with the list size to detect the last
            // item.
            final int position = i + 1;
            rankingListItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        putNum(position);
                        focusView.setVisibility(View.VISIBLE);
                        AnimUtils
                                .startEnlargeScaleAnimation(rankingListItem.rlayout);
                        // With a single item, the first and the last item are the same, so the
                        // extra scroll to the end is skipped.
                        if (position == programeItemBeans.size()
                                && programeItemBeans.size() > 1) {
                            scrollToEnd();
                        }
                        // With setHead true, the first item re-anchors the row at its head and the
                        // last item at its end. Any other item just moves the frame onto its
                        // image.
                        if (setHead) {
                            if (position == 1) {
                                scrollToHead(false);
                            } else if (position == programeItemBeans.size()) {
                                setRightViewGetFocus();
                            } else {
                                focusView.setParame(0, -1, 0);
                                focusView.setFocusView(rankingListItem.getImg());
                            }
                        }
                        rankingListItem.getTVname().alwaysRun = true;
                        Utils.startMarquee(rankingListItem.getTVname());
                        rankingListItem.getTVname().setVisibility(View.VISIBLE);
                    } else {
                        // Losing focus re-arms the head and end handling for the next item that
                        // gains focus.
                        setHead = true;
                        AnimUtils
                                .startNarrowScaleAnimation(rankingListItem.rlayout);
                        focusView.setVisibility(View.INVISIBLE);
                        rankingListItem.getTVname().alwaysRun = false;
                        Utils.stopMarquee(rankingListItem.getTVname());
                        rankingListItem.getTVname().setVisibility(View.INVISIBLE);
                    }

                }
            });
            // Copied into finals so each click listener keeps the values of its own item.
            final long vid = programeItemBeans.get(i).getContentId();
            final String action = programeItemBeans.get(i).getAction();
            rankingListItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // mContext is filled at the end of setDate if it was not set before, and is
                    // cast to RankingListAct to open the item's action with its content id.
                    Bundle b = new Bundle();
                    b.putLong("content_id", vid);
                    ((RankingListAct) mContext).startActivity(action, b);

                }
            });
            ll_ranking_pic.addView(rankingListItem);

            if (i == 0 && rankingListItem != null) {
                startItem = rankingListItem;
            }
            if (i == programeItemBeans.size() - 1) {
                rightView = rankingListItem;
            }

            // Links each item with the one before it, so left and right moves follow list order.
            if (setView != null) {
                setView.setNextFocusRightId(rankingListItem.getId());
                rankingListItem.setNextFocusLeftId(setView.getId());
            }
            setView = rankingListItem;
        }
        // Invisible spacer after the last item
        ImageView v = new ImageView(getActivity());
        v.setVisibility(View.INVISIBLE);
        v.setFocusable(false);
        // The spacer is 50 px wide, adapted to density, and as tall as the row. It is not
        // focusable, so D-pad moves never land on it.
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(DisplayUtils.getPxAdaptValueBaseOnHDpi(50),ViewGroup.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(l);
        ll_ranking_pic.addView(v);

        if (cPosition) {
            cPosition = false;
            // Focus goes to the first item after 400 ms, and the frame image is reset after 800
            // ms.
            handler.sendEmptyMessageDelayed(LOAD_IMG, 400);
            handler.sendEmptyMessageDelayed(0, 800);
        }

        if (mContext == null) {
            mContext = getActivity();
        }
    }

    /**
     * Measures the first item's layout once and records its first on-screen position in newX and
     * newY. On each call it shifts the frame by newX − X. Example: a first call at X=100 stores
     * 100 and gives offset 0; a later call at X=60 gives offset 40.
     */
    public void getStartItem() {
        if (startItem != null) {
            if (width == -1 || height == -1) {
                startItem.layout.measure(width, height);
                width = startItem.layout.getMeasuredWidth();
                height = startItem.layout.getMeasuredHeight();
            }
            int[] location = new int[2];
            startItem.layout.getLocationOnScreen(location);
            int X = location[0];
            int Y = location[1];
            if (newX == -1 || newY == -1) {
                newX = X;
                newY = Y;
            }
            focusView.setParame(newX - X, 0,
                    0);
            focusView.setFocusView(startItem.getImg());
        }
    }
}
