/*
 * Shows the user's vouchers in a grid, loaded once per call through HttpRequest's getVouchersList
 * with offset 0 and limit 100 for the current project id. The HTTP callback stores the list in
 * vouchers and posts LOAD_DATA or LOAD_EMPTY to a Handler. The handler switches between the
 * loading, empty and list views and fills the CouponAdapter. At the list border, DPAD right
 * selects the next focusable item and DPAD down bounces the focused item with a spring.
 */
package cn.braletor.ott.app.user.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.user.adapter.CouponAdapter;
import cn.braletor.ott.app.user.entity.VoucherList;
import cn.braletor.ott.app.user.entity.VouchersBean;
import cn.braletor.ott.jni.HttpRequest;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.tvrecyclerview.TwoWayLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.GridLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;

import com.alibaba.fastjson.JSON;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.util.List;

/**
 * 优惠券页面
 */
public class CouponFragment extends Fragment {

    private CTVRecyclerView recyclerView;
    private CouponAdapter adapter;
    /**
     * loadingView is shown from the start of each load until the handler receives a result;
     * emptyView takes the list's place when there are no vouchers.
     */
    private View loadingView;
    private View emptyView;


    public static CouponFragment newInstance() {
        return new CouponFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_coupon, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingView = view.findViewById(R.id.loading);
        emptyView = view.findViewById(R.id.rl_empty);
        recyclerView = (CTVRecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setInterceptKeyEvent(true);
        recyclerView.setSelectedItemAtCentered(true);
        // A vertical grid of 2 columns and 2 rows.
        GridLayoutManager layoutManager = new GridLayoutManager(TwoWayLayoutManager.Orientation.VERTICAL, 2, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemSpacing(DimenUtils.scale(68), DimenUtils.scale(68));

        // Tension 100 with friction 1 gives a lightly damped spring for the 5-to-0 translation
        // bounce in animateFocus.
        spring = springSystem.createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1));

        recyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent keyEvent) {
                // DPAD down at the list edge bounces the focused child and consumes the key,
                // keeping focus in the list.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                      && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    animateFocus(recyclerView.getFocusedChild());
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                      && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // focusNextItem returns true on every path, so DPAD right at the border is
                    // always consumed, even when nothing moves.
                    return focusNextItem();
                }
                return false;
            }
        });

        // The adapter is set before loadVouchers runs, so the handler's replaceItems always has an
        // adapter to fill.
        adapter = new CouponAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Returns true only for ENTER on the last adapter item; every other key or position
        // returns false.
        recyclerView.setFocusHandler(new TvRecyclerView.FocusHandler() {
            @Override
            public boolean handle(View currentFocus, int keyCode) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    View view = CouponFragment.this.getActivity().getCurrentFocus();
                    if (view != null) {
                        int po = recyclerView.getChildAdapterPosition(view);
                        if (po == adapter.getItemCount() - 1) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // Each view creation starts a fresh fetch.
        loadVouchers();
    }

    /**
     * Clears the stored list and fetches again; the screen changes only when the handler receives
     * LOAD_DATA or LOAD_EMPTY.
     */
    public void reset() {
        if (vouchers != null)
            vouchers.clear();
        loadVouchers();
    }
    /**
     * Written by the HTTP callback and read by the handler when LOAD_DATA arrives, so the handler
     * shows whichever list was stored last.
     */
    private List<VouchersBean> vouchers;
    /**
     * 加载优惠券数据
     */
    private void loadVouchers() {
        loadingView.setVisibility(View.VISIBLE);
        // Requests up to 100 vouchers from offset 0 with no paging, so vouchers beyond the first
        // 100 are not shown.
        HttpRequest.getInstance().excute("getVouchersList", BaseApplication.projIdText, 0, 100, new HttpResponseListener() {
            @Override
            public void onSuccess(String data) {

                VoucherList voucherList = JSON.parseObject(data, VoucherList.class);
                // A missing response, data object or voucher list, or an empty list, all count as
                // empty.
                if (voucherList == null
                      || voucherList.getData() == null
                      || voucherList.getData().getVouchers() == null
                      || voucherList.getData().getVouchers().size() <= 0) {
                    handler.sendEmptyMessage(LOAD_EMPTY);
                } else {
                    vouchers = voucherList.getData().getVouchers();
                    handler.sendEmptyMessage(LOAD_DATA);
                }
            }

            @Override
            public void onError(String msg) {

                // An error shows the empty view, the same as having no vouchers.
                handler.sendEmptyMessage(LOAD_EMPTY);
                Log.e("TAG", "getVouchersList onError , " + (msg == null ? "" : msg));
            }
        });
    }

    private final int LOAD_EMPTY = 3000;
    private final int LOAD_DATA = 3001;

    /**
     * Bound to the looper of the thread that creates the fragment; all view changes for a load
     * happen here, not in the HTTP callback.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case LOAD_EMPTY:
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    break;
                case LOAD_DATA:
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Replaces rather than appends, so a reload shows only the new list.
                    adapter.replaceItems(vouchers);
                    break;
            }
            return false;
        }
    });


    /**
     * Walks the adapter positions after the focused one and selects the first whose view is laid
     * out and focusable. Child indexes count from the first visible position. Example: with first
     * visible 4 and focus on 5, position 6 is looked up as child 2. Positions with no laid-out
     * view give null and are skipped.
     */
    private boolean focusNextItem() {
        try {
            View focusedChild = getActivity().getCurrentFocus();
            if (focusedChild != null) {
                int focusedPosition = recyclerView.getChildAdapterPosition(focusedChild);
                final int firstPosition = recyclerView.getFirstVisiblePosition();
                if (focusedPosition < adapter.getItemCount()) {
                    for (int position = focusedPosition + 1; position < adapter.getItemCount(); position++) {
                        View view = recyclerView.getChildAt(position - firstPosition);//当前可能无法获取到groupView
                        if (view != null && view.isFocusable()) {
                            recyclerView.setSelection(position);
                            return true;
                        }
                    }
                    // Reached when no later item is focusable, for example with focus on the last
                    // item; the key is still consumed, so focus stays where it is.
                    return true;
                }
            }
        } catch (Exception e) {
            // Exceptions, such as the one from a null activity, are printed and swallowed, and the
            // key still counts as handled.
            e.printStackTrace();
        }
        return true;
    }

  /**
   * One Performer reused across focus changes; focusedView records the view it currently drives.
   */
  Performer animator;
  private View focusedView = null;
  private Spring spring;
  private final SpringSystem springSystem = SpringSystem.create();

    /**
     * Bounces a view by driving its translationY from 5 back to 0. The same view restarts only
     * once the spring is at rest or near zero. A new view resets the spring and retargets the
     * Performer before starting.
     */
    private void animateFocus(View nextFocus) {
        if (nextFocus == null) {
            return;
        }

        if (animator != null && focusedView != null && focusedView == nextFocus && animator.getProperty().getName().equals(View.TRANSLATION_Y.getName())) {
            synchronized (spring) {
                // Example: -1.0 passes, since it is at most 0 and under 1.5 in size, while 3.0
                // mid-swing is ignored, so repeated presses do not restart a moving bounce.
                if (spring.isAtRest() || (spring.getCurrentValue() <= 0 && Math.abs(spring.getCurrentValue()) < 1.5)) {
                    spring.setCurrentValue(5);
                    spring.setEndValue(0);
                }
            }
        } else {
            // The spring is moved to its end value and put at rest before the Performer is
            // attached again, so each new target starts from a settled spring.
            spring.setCurrentValue(spring.getEndValue());
            spring.removeAllListeners();
            spring.setAtRest();
            if (animator == null) {
                animator = new Performer(nextFocus, View.TRANSLATION_Y);
            } else {
                animator.setTarget(nextFocus);
                animator.setProperty(View.TRANSLATION_Y);
            }
            spring.addListener(animator);
            spring.setCurrentValue(5);
            spring.setEndValue(0);
            focusedView = nextFocus;
        }
    }
}
