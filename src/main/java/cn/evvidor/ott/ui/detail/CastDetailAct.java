/*
 * Shows a person's detail page: it reads a content id from the launching intent's bundle, requests
 * the person detail over HTTP, parses the JSON reply into a PersonDetailBean, and fills in the
 * name, birthplace and birth date, introduction, poster and a horizontal list of related videos.
 * The request callbacks never touch views. Both success and error post message 1001 to MHandler,
 * which runs updateUI on the thread that created it in onCreate, the main thread. updateUI accepts
 * a null bean, so the progress bar is hidden whether or not the request succeeded.
 */
package cn.evvidor.ott.ui.detail;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.PersonDetailBean;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.evvidor.ott.lib.HttpRequest;
import cn.evvidor.ott.ui.base.BaseActivity;
import cn.evvidor.ott.ui.detail.adapter.CastVideoAdapter;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.ui.widgets.CImageView;
import cn.evvidor.ott.ui.widgets.CProgressBar;
import cn.evvidor.ott.ui.widgets.CRecyclerView;
import cn.evvidor.ott.ui.widgets.CTextView;
import cn.evvidor.ott.utils.ApolloUtils;
import cn.evvidor.ott.utils.Lg;
import cn.evvidor.ott.utils.Utils;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;

public class CastDetailAct extends BaseActivity {
	private String action = "open_person_detail_page";

	private LinearLayoutManager layoutManager;
	private CFocusView fv;
	private CastVideoAdapter videoAdapter;
	private CRecyclerView videoList;
	private CTextView tv_pname, tv_bplace_dateofbirth, tv_introduction;
	private CImageView img_poster;
	private CProgressBar cast_detail_pb;

	private PersonDetailBean datas;
	/**
	 * Replaced in onCreate by the bundle's content_id, which Bundle.getLong reads as 0 when the
	 * key is absent.
	 */
	private long pid = 1;
	private MHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cast_detail);
		// Precondition: the intent must carry the "activity_bundle_extra" bundle, or the next line
		// fails on a null bundle.
		Bundle b = getIntent().getBundleExtra("activity_bundle_extra");
		pid = b.getLong("content_id");

		initBackGround();

		// Created before initData because both request callbacks post to this handler.
		handler = new MHandler();
		initView();
		initData();
	}

	private void initView() {
		fv = (CFocusView) findViewById(R.id.detail_focus);

		fv.setMaxArea(150, 1895, 745, -1);
		fv.setNew(new Rect(160, 750, 340, 970), true);

		cast_detail_pb = (CProgressBar) findViewById(R.id.cast_detail_pb);
		videoList = (CRecyclerView) findViewById(R.id.video_list);
		// The adapter is only attached to the list in updateUI, so the list stays empty until
		// related videos arrive.
		videoAdapter = new CastVideoAdapter(this, fv, videoList);
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		videoList.setLayoutManager(layoutManager);

		tv_pname = (CTextView) findViewById(R.id.pname);
		tv_bplace_dateofbirth = (CTextView) findViewById(R.id.bplace_dateofbirth);
		tv_introduction = (CTextView) findViewById(R.id.introduction);
		img_poster = (CImageView) findViewById(R.id.poster_img);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initData() {
		HttpRequest.getInstance().excute("getPersonDetail", App.epgUrl,
				pid, new HttpResponseListener() {

				@Override
				public void onSuccess(String response) {
					Lg.i("getPersonDetail", "response" + response);
					// The response is parsed on the callback thread; UI work is deferred to the
					// handler, and a null parse result is handled as a failed request.
					datas = JSON.parseObject(response, PersonDetailBean.class);
					if (datas != null) {
						handler.sendEmptyMessage(1001);
					} else {
						// Takes the error path with an empty message; 1001 is still posted, and
						// updateUI returns early on the null bean, but its finally still hides the
						// progress bar.
						onError("");
					}
				}

				@Override
				public void onError(String response) {
					// Posted on failure as well so that updateUI runs and hides the progress bar.
					handler.sendEmptyMessage(1001);
					Utils.handleRequestError(CastDetailAct.this, response);
				}
			});
	}

	/**
	 * Each field is set only when present. Birthplace and birth date are shown together, joined by
	 * two spaces, only when both exist, for example "X  Y".
	 */
	private void updateUI() {
		try {
			if (datas == null) {
				return;
			}
			if (datas.getPname() != null) {
				tv_pname.setText(datas.getPname());
			}
			tv_introduction.setText(datas.getIntroduction());
			if (datas.getBplace() != null && datas.getDateofbirth() != null) {
				tv_bplace_dateofbirth.setText(datas.getBplace() + "  "
						+ datas.getDateofbirth());
			}

			// With no person file id, Glide loads the web URL with placeholder_12 for both loading
			// and error. With an id, the image fetcher loads a blurred copy into bg_lay and the
			// sharp image into the poster.
			if (datas.getPersonfid() == null) {
				Glide.with(App.getInstance())
						.load(datas.getPersonweburl())
						.placeholder(R.drawable.placeholder_12)
						.error(R.drawable.placeholder_12)
						.into(img_poster);
			} else {
				ApolloUtils.getImageFetcher()
					.loadBlurImage(datas.getPersonfid(),
							bg_lay);
				ApolloUtils.getImageFetcher()
					.loadImage(datas.getPersonfid(),
						img_poster,
						R.drawable.placeholder_10);
			}
			if (datas.getRelatedVideoList() != null) {
				videoAdapter
						.setData(datas.getRelatedVideoList(),
								false);
				videoList.setAdapter(videoAdapter);
			}
		} catch (Exception e) {
		} finally {
			// In finally so the progress bar is hidden even with no data or if filling the views
			// threw.
			if (cast_detail_pb != null) {
				cast_detail_pb.setVisibility(View.GONE);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private class MHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Only 1001 is handled; any other message is ignored.
			switch (msg.what) {
				case 1001:
					updateUI();
					break;
			}
		}
	}
}
