/*
 * Compound item view that inflates the live_details_item layout into itself and exposes its
 * container, image and marquee text view through getters, so callers fill in the content directly.
 * The one- and two-argument constructors delegate to the three-argument one, where inflation and
 * child lookup happen.
 */
package cn.evvidor.ott.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;

public class CliveDetailsView extends RelativeLayout {

	private RelativeLayout liveRL;
	private ImageView liveDetailsImg;
	private AlwaysMarqueeTextView liveDetailsTv;
	
	public CliveDetailsView(Context context) {
		this(context, null);
	}

	public CliveDetailsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CliveDetailsView(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		// Inflating with this view as root attaches the children to it, so the lookups below
		// search the inflated layout.
		LayoutInflater.from(context).inflate(R.layout.live_details_item, this);
		liveRL = (RelativeLayout) this.findViewById(R.id.live_rl);
		liveDetailsImg = (ImageView) this.findViewById(R.id.live_details_img);
		liveDetailsTv = (AlwaysMarqueeTextView) this.findViewById(R.id.live_details_tv);
	}
	
	public RelativeLayout getRL(){
		return liveRL;
	}
	
	public ImageView getImg(){
		return liveDetailsImg;
	}
	
	public AlwaysMarqueeTextView getText(){
		return liveDetailsTv;
	}
}
