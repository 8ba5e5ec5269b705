/*
 * Hosts the search keyword line together with a T9 keyboard and a full keyboard, and the two type
 * buttons show one and hide the other. Both keyboards report key, clear and delete presses back
 * here, and these edit the keyword string. Every change goes through onKeyChange, which redraws
 * the keyword line and passes the keyword to the SearchView if one is set. Key presses stop adding
 * once the keyword reaches 16 characters, and layer reports from the T9 keyboard dim or restore
 * the type buttons.
 */
package cn.braletor.ott.app.search.widget.keyboard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.search.listener.OnKeyBoardClickListener;
import cn.braletor.ott.app.search.listener.OnKeyboardLayerShowListener;
import cn.braletor.ott.app.search.mvp.BaseView;
import cn.braletor.ott.lib.wigdets.CRelativeLayout;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

public class KeyboardView extends CRelativeLayout implements OnKeyBoardClickListener,OnKeyboardLayerShowListener {

    private TextView tvKeyword;

    private ImageView ivGlass;

    private KeyboardT9 keyBoardT9;

    private KeyboardFull keyBoardFull;

    private Button btnTypeT9;

    private Button btnTypeFull;

    private BaseView.SearchView searchView;

    /**
     * Starts empty so that appending keys works; onKeyChange shows a fixed prompt whenever it is
     * empty.
     */
    private String keyWord = "";

    /**
     * Shake spring for the keyword text, created on the first key press past the limit and reused
     * after that.
     */
    private Spring spring;

    public KeyboardView(Context context) {
        super(context);
        load();
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        load();
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        load();
    }

    private void load() {
        if (isInEditMode())
            return;
        inflateLayout();
        initUI();
        initData();
    }

    private void inflateLayout() {
        try {
            LayoutInflater.from(getContext()).inflate(R.layout.ly_search_keyboard, this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUI() {
        tvKeyword = (TextView) findViewById(R.id.tv_keyword);
        ivGlass = (ImageView) findViewById(R.id.iv_glass);
        
        keyBoardT9 = (KeyboardT9) findViewById(R.id.search_view_keyboard_t9);
        keyBoardT9.setOnKeyBoardClickListener(this);
        keyBoardT9.setOnKeyboardLayerShowListener(this);

        keyBoardFull = (KeyboardFull) findViewById(R.id.search_view_keyboard_full);
        keyBoardFull.setOnKeyBoardClickListener(this);

        btnTypeT9 = (Button) findViewById(R.id.keyboard_type_t9);
        btnTypeFull = (Button) findViewById(R.id.keyboard_type_fullkb);

        // Pressing down on either type button keeps focus on that button.
        btnTypeT9.setNextFocusDownId(R.id.keyboard_type_t9);
        btnTypeFull.setNextFocusDownId(R.id.keyboard_type_fullkb);
        
        btnTypeT9.setOnClickListener(typeButtonClickListener);
        btnTypeFull.setOnClickListener(typeButtonClickListener);
    }

    /**
     * An empty keyword shows the prompt text with the unfocused search icon and the normal colour;
     * a non-empty one shows the keyword with the focused icon and the enabled colour. The
     * SearchView is told in both cases, including an empty string after a clear.
     */
    private void onKeyChange() {
        if (!TextUtils.isEmpty(keyWord)) {
        	tvKeyword.setText(keyWord);
            ivGlass.setImageResource(R.drawable.title_search_focus);
            tvKeyword.setTextColor(getResources().getColor(R.color.keyboard_keyword_enabled));
        } else {
        	tvKeyword.setText("输入首字母搜索");
            ivGlass.setImageResource(R.drawable.title_search_nofocus);
            tvKeyword.setTextColor(getResources().getColor(R.color.keyboard_keyword_normal));
        }
        if (searchView != null) {
            searchView.onKeyUpdate(keyWord);
        }
    }

    private void initData() {
    }

    public void setSearchView(BaseView.SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public void onKeyClick(String key) {
        // Keys are appended while the keyword has fewer than 16 characters: with 15 characters one
        // more key makes 16, and the next key press only shakes the text.
        if(keyWord!=null && keyWord.length()>=16){
            // keyword is at its maximum length: shake the text instead of appending
            if(spring==null){
                spring = SpringSystem.create().createSpring();
                // High tension with friction of only 2 makes the spring overshoot and swing around
                // 0 before it settles, which gives the horizontal shake.
                spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(200,2));
                spring.addListener(new Performer(tvKeyword,View.TRANSLATION_X));
            }
            // Each rejected key restarts the shake at an offset of 20 pixels and lets the spring
            // bring the text back to 0.
            spring.setCurrentValue(20);
            spring.setEndValue(0);
        }else{
            keyWord = keyWord + key;
            onKeyChange();
        }
    }

    /**
     * Replaces the keyword outright and refreshes the display and the SearchView, with no length
     * check.
     */
    public void setKeyword(String keyword){
       this.keyWord = keyword;
       onKeyChange();
    }

    @Override
    public void onClearPressed() {
        // With nothing to clear there is no redraw and no SearchView update.
        if (TextUtils.isEmpty(keyWord))
            return;
        keyWord = "";
        onKeyChange();
    }

    @Override
    public void onDeletePressed() {
        if (TextUtils.isEmpty(keyWord))
            return;
        // Drops the last character, so ABC becomes AB; the empty check above keeps the end index
        // from going negative.
        keyWord = keyWord.subSequence(0, keyWord.length() - 1).toString();
        onKeyChange();
    }

    private OnClickListener typeButtonClickListener = new OnClickListener() {

        // Shows the chosen keyboard, hides the other, and moves the highlighted background to the
        // clicked type button.
        @Override
        public void onClick(View v) {
            switch(v.getId())
            {
            case R.id.keyboard_type_fullkb:
            	btnTypeFull.setTextColor(getResources().getColorStateList(R.color.keyboard_type_btn_selector));
            	btnTypeFull.setBackgroundResource(R.drawable.keyboard_type_btn_selector2);
            	btnTypeT9.setBackgroundResource(R.drawable.keyboard_type_btn_selector);
            	keyBoardFull.setVisibility(View.VISIBLE);
            	keyBoardT9.setVisibility(View.GONE);
            	break;
            case R.id.keyboard_type_t9:
            	btnTypeT9.setTextColor(getResources().getColorStateList(R.color.keyboard_type_btn_selector));
            	btnTypeT9.setBackgroundResource(R.drawable.keyboard_type_btn_selector2);
            	btnTypeFull.setBackgroundResource(R.drawable.keyboard_type_btn_selector);
            	keyBoardT9.setVisibility(View.VISIBLE);
            	keyBoardFull.setVisibility(View.GONE);
            	break;
            }
        }
    };

    @Override
    public void onShow(boolean needShow) {
        // While the T9 keyboard reports a layer shown (needShow true), both type buttons fade to
        // 30 percent opacity; otherwise they go back to full opacity.
        btnTypeT9.setAlpha(needShow?0.3f:1f);
        btnTypeFull.setAlpha(needShow?0.3f:1f);
    }
}
