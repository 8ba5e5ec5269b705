/*
 * Shows one navigation entry as a header (image, name, slogan, description) above a single
 * horizontal row of items, and makes the focused item bounce sideways when the D-pad presses past
 * either end of the row. setDate stores the bean and posts a delayed message. The handler runs
 * initView only if onCreateView has already inflated the layout, and initView then posts a second
 * message that moves focus to the first item. Both bounce directions share one rebound spring,
 * configured in onCreateView, and one Performer, which is moved to whichever child has focus.
 */
package cn.braletor.ott.app.topicchart;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.topicchart.charts.LeftOffsetDecoration;
import cn.braletor.ott.bean.NavigationInfoBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

public class TopicDirectorFragment extends TopicBaseFragment {

    private SpringSystem springSystem = SpringSystem.create();
    /**
     * The single spring used for both border bounces; its value is written by performer as the
     * bound view's translationX, in pixels.
     */
    Spring commonSpring = springSystem.createSpring();
    /**
     * Created on the first bounce and later retargeted, so at most one view is driven by the
     * spring at a time.
     */
    private Performer performer;
    public Context context;
    private CTVRecyclerView ctvRecyclerView;
    /**
     * Set by setDate; initView reads it directly for the header texts, so it must be set before
     * the layout message is handled.
     */
    private NavigationInfoBean resultBean = null;
    private ImageView topic_diretor_head;
    private TextView topic_diretor_name1;
    private TextView topic_diretor_name2;
    private TextView topic_diretor_name3;


    private View view = null;
    /**
     * Message code for the deferred initView; the same handler also handles code 100, which
     * triggers the first focus.
     */
    private final int SET_DATE_MSG_Y = 54076;
    /**
     * The child the performer currently moves; it is compared by identity to decide whether a
     * bounce can reuse the existing binding.
     */
    private View springFocusView = null;

    public TopicDirectorFragment() {
    }

    public static TopicDirectorFragment newInstance() {
        return new TopicDirectorFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Runs the view setup 100 ms later; if the layout is not inflated by then, the handler skips
     * initView and nothing sends the message again.
     */
    public void setDate(NavigationInfoBean resultBean) {
        this.resultBean = resultBean;
        mHandler.sendEmptyMessageDelayed(SET_DATE_MSG_Y, 100);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.topic_director_fragment, container, false);
        // A friction this low compared with the tension lets the spring swing past 0 several times
        // before it rests, which makes the item wobble instead of sliding straight back.
        commonSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1));
        return view;
    }

    private void initView(View view) {
        this.topic_diretor_head = (ImageView) view.findViewById(R.id.topic_diretor_head);
        ImageLoader2.getInstance().loadImage(resultBean.getImgUrl(), this.topic_diretor_head, R.drawable.topic_diretor_header);
        this.topic_diretor_name1 = (TextView) view.findViewById(R.id.topic_diretor_name1);
        if (resultBean.getName() != null) {
            topic_diretor_name1.setText(resultBean.getName());
        }
        this.topic_diretor_name2 = (TextView) view.findViewById(R.id.topic_diretor_name2);
        // A null or empty slogan or description falls back to the fixed text below, while a null
        // name leaves whatever text the layout already holds.
        if (resultBean.getSlogan() != null && !resultBean.getSlogan().equals(""))
            topic_diretor_name2.setText(resultBean.getSlogan());
        else
            topic_diretor_name2.setText("未知");
        this.topic_diretor_name3 = (TextView) view.findViewById(R.id.topic_diretor_name3);
        if (resultBean.getDescription() != null && !resultBean.getDescription().equals(""))
            topic_diretor_name3.setText(resultBean.getDescription());
        else
            topic_diretor_name3.setText("未知");

        // This replaces the field with a new SpringSystem, but commonSpring still belongs to the
        // system created when the fragment was constructed.
        springSystem = SpringSystem.create();
        ctvRecyclerView = (CTVRecyclerView) view.findViewById(R.id.topic_standard_fragment_rv);
        ctvRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ctvRecyclerView.setInterceptKeyEvent(true);
        int spacingInPixels = DimenUtils.scale(32);
        LeftOffsetDecoration horizontalDecoration = new LeftOffsetDecoration(spacingInPixels);
        ctvRecyclerView.addItemDecoration(horizontalDecoration);
        // A span count of 1 with HORIZONTAL orientation lays the items out as one scrolling row.
        ctvRecyclerView.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false));
        // Called when a key would move focus out of the row. Right and left presses are consumed
        // here to play the bounce, while key releases and other keys return false and are passed
        // on.
        ctvRecyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    handleRightest(ctvRecyclerView.getFocusedChild());
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    handleLeftest(ctvRecyclerView.getFocusedChild());
                } else
                    return false;
                return true;
            }
        });
        DirectorItemAdapter adapter = new DirectorItemAdapter(context);
        ctvRecyclerView.setAdapter(adapter);
        // Only the first content block is shown, and only if it has at least one index entry;
        // otherwise the adapter stays empty and no first-focus message is posted.
        if (resultBean != null && resultBean.getContent() != null && resultBean.getContent().size() > 0 && resultBean.getContent().get(0) != null && resultBean.getContent().get(0).getIndexContents() != null && resultBean.getContent().get(0).getIndexContents().size() != 0) {
            adapter.setBlockInfo(resultBean.getContent().get(0));
            // 300 ms later, message 100 runs setFirstFocus, by which time the row can have laid
            // out the children it scans.
            mHandler.sendEmptyMessageDelayed(100, 300);
        }
    }

    /**
     * Focuses the row, then selects the first attached child whose holder is a DirectorViewHolder.
     * The index i counts attached children, and if no child matches, only the row keeps focus.
     */
    public void setFirstFocus() {
        ctvRecyclerView.requestFocus();
        for (int i = 0; i < ctvRecyclerView.getChildCount(); i++) {
            View view = ctvRecyclerView.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = ctvRecyclerView.getChildViewHolder(view);
            if (viewHolder instanceof DirectorItemAdapter.DirectorViewHolder) {
                ctvRecyclerView.setSelection(i);
                return;
            }
        }
    }


    /**
     * Both deferred steps pass through this handler, so initView and setFirstFocus run as later
     * messages, never inside setDate itself.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SET_DATE_MSG_Y:
                    if (view != null)
                        initView(view);
                    break;
                case 100:
                    setFirstFocus();
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Kicks the focused child 5 px to the right and lets the spring pull it back to 0. If this
     * child is already bound, a new kick starts only when the spring is at rest or its value lies
     * between -1.5 and 0. For example, -1.2 restarts the kick, but 3.0 or -2.0 do not, so a held
     * key does not restart the bounce mid-swing.
     */
    private void handleRightest(View focusedChild) {
        if (focusedChild == null)
            return;
        if (performer != null && springFocusView != null && springFocusView == focusedChild && performer.getProperty().getName().equals(View.TRANSLATION_X.getName())) {
            synchronized (commonSpring) {
                if (commonSpring.isAtRest() || commonSpring.getCurrentValue() <= 0 && Math.abs(commonSpring.getCurrentValue()) < 1.5f) {
                    commonSpring.setCurrentValue(5);
                    commonSpring.setEndValue(0);
                }
            }
        } else {
            // Puts the spring on its end value while the previous view's performer is still
            // attached, then detaches it, so that view is left at the resting value and not
            // mid-swing.
            commonSpring.setCurrentValue(commonSpring.getEndValue());
            commonSpring.removeAllListeners();
            commonSpring.setAtRest();
            if (performer == null) {
                performer = new Performer(focusedChild, View.TRANSLATION_X);
            } else {
                performer.setTarget(focusedChild);
                performer.setProperty(View.TRANSLATION_X);
            }
            // Because all listeners were just removed, the performer is now the spring's only
            // listener.
            commonSpring.addListener(performer);
            commonSpring.setCurrentValue(5);
            commonSpring.setEndValue(0);
            // Recorded so the next press on this same child takes the re-kick branch above.
            springFocusView = focusedChild;
        }
    }

    /**
     * Mirrors handleRightest with a -5 kick. The restart window is the same range from -1.5 to 0,
     * so after a kick to -5, another press has effect only once the swing comes back within 1.5 of
     * 0 from below, or the spring rests.
     */
    private void handleLeftest(View focusedChild) {
        if (focusedChild == null)
            return;

        if (performer != null && springFocusView != null && springFocusView == focusedChild && performer.getProperty().getName().equals(View.TRANSLATION_X.getName())) {
            synchronized (commonSpring) {
                if (commonSpring.isAtRest() || commonSpring.getCurrentValue() <= 0.0f && Math.abs(commonSpring.getCurrentValue()) < 1.5f) {
                    commonSpring.setCurrentValue(-5);
                    commonSpring.setEndValue(0);
                }
            }
        } else {
            commonSpring.setCurrentValue(commonSpring.getEndValue());
            commonSpring.removeAllListeners();
            commonSpring.setAtRest();
            if (performer == null) {
                performer = new Performer(focusedChild, View.TRANSLATION_X);
            } else {
                performer.setTarget(focusedChild);
                performer.setProperty(View.TRANSLATION_X);
            }
            commonSpring.addListener(performer);
            commonSpring.setCurrentValue(-5);
            commonSpring.setEndValue(0);
            springFocusView = focusedChild;
        }
    }
}
