/*
 * Lists the selectable home backgrounds in a horizontal RecyclerView. Shortly after creation it
 * focuses the list and marks the stored choice.
 */
package cn.braletor.ott.app.user;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.user.adapter.HomeBgAdapter;
import cn.braletor.ott.app.user.entity.Item;
import cn.braletor.ott.lib.PrefsHelper;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class UpdateHomeBGNewActivity extends BaseActivity {

	private CTVRecyclerView recyclerView;
	private List<Item> items = new ArrayList<Item>();
	private HomeBgAdapter adapter;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_home_bg_new);
		initBackground();
		
		recyclerView = (CTVRecyclerView) findViewById(R.id.recyclerview_ll);
		recyclerView.setLayoutManager( new GridLayoutManager(this, 6, GridLayoutManager.VERTICAL, false));
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);

		adapter = new HomeBgAdapter(this);
		recyclerView.setAdapter(adapter);
		recyclerView.setSelectFirstVisiblePosition(false);
		// Runs 50 ms after onCreate. The saved index under SETTING_IMG_BG defaults to 0 here,
		// unlike the -1 used by SettingsActivity, so with nothing saved the first background is
		// both selected and marked in the adapter.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				recyclerView.requestFocus();
				recyclerView.setSelection(PrefsHelper.getInt2("SETTING_IMG_BG", 0));
				adapter.selectBackground(PrefsHelper.getInt2("SETTING_IMG_BG", 0));
				
			}
		}, 50);

	}
}
