/*
 * Entry screen that initialises the Repacker SDK singleton on creation and wires one button to
 * open MyPlayer2. When onIniSuccess is invoked, it posts a Runnable that asks Repacker to show an
 * advert. The two advert callbacks are left empty here.
 */
package tv.danmaku.ijk.media.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import cn.evvidor.chan.R;

import com.norveren.repack.sdk.Repacker;

public class MainActivity extends Activity implements View.OnClickListener, Repacker.IniListener, Repacker.AdvertListener{
	
	private Button player_btn;
	private Activity context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus_item_layout);
		// Kept so the Runnable posted from onIniSuccess can hand this activity to Repacker.
		context=this;
		
		Repacker.getInstance(this).ini("YOUR_APP_ID", "10000", "YOUR_USER_ID", "YOUR_APP_KEY");
		
		player_btn=(Button)findViewById(R.dimen.label_title_size);
		player_btn.setOnClickListener(this);
		
		
	}	

	@Override
	public void onClick(View v) {
		if(v==player_btn)
		{
			Intent intent=new Intent(this,MyPlayer2.class);
			startActivity(intent);
		}
	}

	@Override
	public void onIniSuccess() {
		// A Handler built with no looper binds to the thread calling onIniSuccess, so the advert
		// request runs in a later pass of that thread's loop rather than inside the callback.
		new Handler().post(new Runnable(){
			@Override
			public void run() {
				Log.e("PlayerDemo", "onIniSuccess");
				String placeId="YOUR_PLACE_ID"; ;
				String advertName="";
				String tips="退出此广告可能会影响后续流程！";
				Repacker.getInstance(context).requestAdvert(context, placeId,advertName, tips);
			}});
	}

	@Override
	public void onAdvertFinish() {
		
	}


	@Override
	public void onAdvertPause() {
		
	}	
}
