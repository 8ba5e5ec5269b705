/*
 * Inflates a header layout into this relative layout and shows one line of text in it. The text is
 * set when the view is built and can be changed later through setName.
 */
package cn.braletor.ott.app.user.live;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;

public class MyLiveDateHeaderView extends RelativeLayout {
	
	public TextView textView;
	
	public MyLiveDateHeaderView(Context context) {
		super(context);
		// The one-argument constructor starts with an empty label.
		init(context,"");
	}
	
	public MyLiveDateHeaderView(Context context,String name) {
		super(context);
		init(context,name);
	}
	
	private void init(Context context,String name){
		View view = inflate(context, R.layout.my_live_date_header_view, this);
		textView = (TextView) view.findViewById(R.id.textView);
		textView.setText(name);
		
	}
	
	public void setName(String name){
		if(textView != null){
			textView.setText(name);
		}
	}
}
