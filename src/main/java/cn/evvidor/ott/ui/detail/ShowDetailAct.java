/*
 * Shows the detail page for a variety programme. onCreate reads the content id from the launching
 * intent, wires the four action buttons and text views, and asks the base class to load data with
 * initData. When data arrives, updateUI fills the labels, picks the episode the play button
 * starts, and sets the collect and score labels; paid content hides the play and episode buttons
 * and asks for authentication. The class shares state with DetailBaseAct: datas, updateSp, sid,
 * isScored, isCollected and isPayOk. Key handling moves focus between the buttons and the lower
 * fragment.
 */
package cn.evvidor.ott.ui.detail;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.ui.widgets.AlwaysMarqueeTextView;
import cn.evvidor.ott.ui.widgets.CButton;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.ui.widgets.CImageView;
import cn.evvidor.ott.ui.widgets.CProgressBar;
import cn.evvidor.ott.ui.widgets.CTextView;
import cn.evvidor.ott.utils.ApolloUtils;
import cn.evvidor.ott.utils.Utils;

import com.bumptech.glide.Glide;

public class ShowDetailAct extends DetailBaseAct implements
		View.OnClickListener, View.OnFocusChangeListener {

	private CButton btn1, btn2, btn3, btn4;
	private CTextView tv_updatenum;
	private AlwaysMarqueeTextView tv_vname;
	private CTextView tv_score, tv_area_tag, tv_storyplot, tv_showhost,
			tv_showguest;
	private CImageView img_poster, img_poster_vip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_detail);
		action = "open_variety_detail_page";
		Bundle bundle = getIntent().getBundleExtra("activity_bundle_extra");
		vid = bundle.getLong("content_id");
		// The views and the fragment are set up before initData(vid), so the view fields exist by
		// the time loaded data is rendered.
		initBackGround();
		initView();
		initFrag();
		detail_type = 2;
		initData(vid);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		loading_title = (LinearLayout) this.findViewById(R.id.loading_title);

		fv = (CFocusView) findViewById(R.id.detail_focus);
		fv.setImageResource(R.color.lucency);
		fv.setMaxArea(598, 1890, 706, 923);
		fv.setMax(7);
		fv.setNew(new Rect(598, 684, 810, 926), true);
		
		// 按钮设置焦点监听
		btn1 = (CButton) findViewById(R.id.detail_btn1);// 播放按钮
		btn2 = (CButton) findViewById(R.id.detail_btn2);// 剧集/播放记录
		btn3 = (CButton) findViewById(R.id.detail_btn3);// 收藏按钮
		btn4 = (CButton) findViewById(R.id.detail_btn4);// 评分按钮
		// These base-class fields let shared logic in DetailBaseAct reach the episode, mark and
		// play buttons.
		epis_btn = btn2;
		mark_btn = btn4;
		play_btn = btn1;

		detail_pb = (CProgressBar) findViewById(R.id.detail_pb);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		btn1.setOnFocusChangeListener(this);
		btn2.setOnFocusChangeListener(this);
		btn3.setOnFocusChangeListener(this);
		btn4.setOnFocusChangeListener(this);

		img_poster = (CImageView) findViewById(R.id.poster_img);
		img_poster_vip = (CImageView) findViewById(R.id.poster_vip_img);
		tv_vname = (AlwaysMarqueeTextView) findViewById(R.id.vname);
		tv_updatenum = (CTextView) findViewById(R.id.updatenum);
		tv_score = (CTextView) findViewById(R.id.score);
		tv_area_tag = (CTextView) findViewById(R.id.area_tag);
		tv_storyplot = (CTextView) findViewById(R.id.storyplot);
		tv_showhost = (CTextView) findViewById(R.id.showhost);
		tv_showguest = (CTextView) findViewById(R.id.showguest);
		initMarkDialog();
		btn1.requestFocus();
		// The handler ignores msg.what, so this delayed message just starts the title marquee 2500
		// ms after setup.
		mHandler.sendEmptyMessageDelayed(5555, 2500);
	}

	@Override
	protected void updateUI() {
		try {
			// This return leaves the method from inside the try, so super.updateUI() is skipped
			// when there is no data.
			if (datas == null) {
				return;
			}
			if (datas.getVname() != null) {
				tv_vname.setText(datas.getVname());
			}
			// A count of 0 hides the label. A count equal to the series total shows the "all"
			// wording, for example 12 of 12. Any other count shows the "updated to" wording.
			if (datas.getUpdatenum() == 0) {
				tv_updatenum.setVisibility(View.INVISIBLE);
			} else if (datas.getUpdatenum() == datas.getSeries()) {
				tv_updatenum.setText(getString(R.string.all_some)
						+ datas.getUpdatenum()
						+ getString(R.string.video_details_item));
			} else {
				tv_updatenum.setText(getString(R.string.video_details_update_z)
						+ datas.getUpdatenum()
						+ getString(R.string.video_details_update_q));
			}

			// The score is stored in tenths: 85 is shown as 8.5.
			tv_score.setText("" + datas.getScore() / 10.0F);

			if (datas.getArea() != null && datas.getTag() != null) {
				String tag = datas.getArea() + "  " + datas.getTag();
				// Semicolon-separated values are shown with wide spacing, so "Talk;Music" becomes
				// "Talk    Music".
				tag = tag.replaceAll(";", "    ");
				tv_area_tag.setText(tag);
			}
			if (datas.getStoryplot() != null) {
				tv_storyplot.setText(datas.getStoryplot());
			}
			if (datas.getShowhost() != null
					&& !datas.getShowhost().equals("")) {
				String showhost = datas.getShowhost();
				showhost = showhost.replaceAll(";", "    ");
				tv_showhost.setText(getString(R.string.video_details_host)
						+ showhost);
			} else {
				tv_showhost.setVisibility(View.INVISIBLE);
			}
			if (datas.getShowguest() != null
					&& !datas.getShowguest().equals("")) {
				String showguest = Utils.countToken(datas.getShowguest(), ";");
				tv_showguest.setText(getString(R.string.video_details_guest)
						+ showguest);
			} else {
				tv_showguest.setVisibility(View.INVISIBLE);
			}
			// Without a poster id, only a placeholder is loaded. With one, the same id feeds both
			// the blurred background and the poster.
			if (datas.getPosterfid() == null) {
				Glide.with(App.getInstance())
						.load(R.drawable.placeholder_10).into(img_poster);
			} else {
				ApolloUtils.getImageFetcher().loadBlurImage(
						datas.getPosterfid(), bg_lay);
				ApolloUtils.getImageFetcher().loadImage(datas.getPosterfid(),
						img_poster, R.drawable.placeholder_10);
			}
			// With no play record, or a record without a name, the play button uses the episode at
			// index 1 and updateSp becomes 1; this needs at least two entries.
			if (datas.getVideoRecord() == null) {
				if (datas.getEpisodelist() != null
						&& datas.getEpisodelist().size() > 1) {
					if (datas.getEpisodelist().get(1) != null) {
						btn1.setText(datas.getEpisodelist().get(1).getSname());
						sid = datas.getEpisodelist().get(1).getSid();
						updateSp = 1;
					}
				}
			} else {
				if (datas.getVideoRecord().getVname() == null) {
					if (datas.getEpisodelist() != null
							&& datas.getEpisodelist().size() > 1) {
						if (datas.getEpisodelist().get(1) != null) {
							btn1.setText(datas.getEpisodelist().get(1)
									.getSname());
							sid = datas.getEpisodelist().get(1).getSid();
							updateSp = 1;
						}
					}
				} else {
					// With a usable record, the loop looks for the entry whose sid matches the
					// record. The last match wins; if none matches, updateSp keeps its previous
					// value.
					btn1.setText(datas.getVideoRecord().getSname());
					sid = datas.getVideoRecord().getSid();
					if (datas.getEpisodelist() != null
							&& datas.getEpisodelist().size() > 1) {
						for (int i = 0; i < datas.getEpisodelist().size(); i++) {
							if (sid == datas.getEpisodelist().get(i).getSid()) {
								updateSp = i;
							}
						}
					}
				}
			}

			// A flag value of 1 means the user has already scored or collected this title.
			isScored = datas.getScoreflag();
			isCollected = datas.getCollectflag();

			if (isCollected == 1) {
				btn3.setText(getString(R.string.video_details_collection_y));
			} else {
				btn3.setText(getString(R.string.video_details_collection));
			}
			if (isScored == 1) {
				btn4.setText(getString(R.string.video_details_score_s));
			} else {
				btn4.setText(getString(R.string.video_details_score));
			}

			// Only entry 0 gives the price type and the VIP badge. Price type 2 sets isPayOk,
			// hides play and episodes, and requests authentication for vid. Any exception in this
			// block is swallowed and the later steps are skipped, but super.updateUI() still runs.
			if (datas.getEpisodelist() != null
					&& datas.getEpisodelist().get(0) != null) {
				isvip = datas.getEpisodelist().get(0).getPricetype();
				if (isvip == 2) {
					isPayOk = 1;
					btn1.setVisibility(View.GONE);
					btn2.setVisibility(View.GONE);
					getProductAuthen(vid);
				}
				if (datas.getEpisodelist().get(0).getIsvip() == 1) {
					img_poster_vip.setVisibility(View.VISIBLE);
				} else {
					img_poster_vip.setVisibility(View.GONE);
				}
			}
			if (loading_title != null) {
				loading_title.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {

		}
		super.updateUI();
	}

	@Override
	protected void updateAuthen() {
		// The score button is shown again only for content that went through the price type 2 path
		// in updateUI.
		if (isPayOk == 1) {
			btn4.setVisibility(View.VISIBLE);
		}
		super.updateAuthen();
	}

	@Override
	protected void collectMovie() {
		// The label is set to the opposite of the current isCollected value before
		// super.collectMovie() runs.
		if (isCollected == 0) {
			btn3.setText(getString(R.string.video_details_collection_y));
		} else {
			btn3.setText(getString(R.string.video_details_collection));
		}
		super.collectMovie();
	}

	@Override
	public void onClick(View v) {
		if (v == btn1) {
			// Only updateSp above 0 is playable from this button; a value of 0 shows the no-path
			// toast instead.
			if (updateSp > 0) {
				gotoPlayer(updateSp, true);
			} else {
				Toast.makeText(this, getString(R.string.play_no_path),
						Toast.LENGTH_SHORT).show();
			}
		} else if (v == btn2) {
			if (es_dialog != null) {
				// The dialog gets the current episode index before it is shown.
				es_dialog.updateSp = updateSp;
				es_dialog.show();
				btn2.setBackgroundResource(R.drawable.btn_detail3);
			}
		} else if (v == btn3) {
			collectMovie();
		} else {
			// This branch handles btn4 and any other view that might use this listener.
			if (isScored == 1) {
				Toast.makeText(this, getString(R.string.video_details_score_no),
						Toast.LENGTH_SHORT).show();
			} else {
				m_dialog.show();
				btn4.setBackgroundResource(R.drawable.btn_detail3);
			}
		}
	}

	/**
	 * Set when any of the four buttons gains focus and never cleared here. DPAD_DOWN uses it to
	 * pass focus into the fragment.
	 */
	private boolean isbtnFocuse = false;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// Any focus gain replaces the focus view's image with transparent.
			fv.setImageResource(R.color.transparent);
			if (v == btn1 || v == btn2 || v == btn3
					|| v == btn4) {
				isbtnFocuse = true;
			}
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			tv_vname.alwaysRun = true;
			Utils.startMarquee(tv_vname);
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key.
		boolean isIntercent = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back while the comment area has focus returns focus to the play button instead of
			// going through super.onKeyDown.
			if (detail_frag.getComFocuse()) {
				detail_frag.backFromCom();
				btn1.requestFocus();
				return isIntercent;
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			if (isbtnFocuse) {
				isFragFirstFocus();
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			// On tab 1 (people) or tab 2 (comments), left is consumed when that tab's list is null
			// or empty, so it never reaches super.onKeyDown.
			if (detail_frag.getCurrentItem() > 0) {
				if (detail_frag.getCurrentItem() == 1) {
					if (p_datas == null || p_datas.getRelatedPersonList() == null
							|| p_datas.getRelatedPersonList().size() == 0 )
						return isIntercent;
				} else if (detail_frag.getCurrentItem() == 2) {
					if (c_datas == null || c_datas.getEssenceCmtList() == null
							|| c_datas.getEssenceCmtList().size() == 0)
						return isIntercent;
				}
			} 
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			// Right follows the same empty-list rule as left.
			if (detail_frag.getCurrentItem() > 0) {
				if (detail_frag.getCurrentItem() == 1) {
					if (p_datas == null || p_datas.getRelatedPersonList() == null
							|| p_datas.getRelatedPersonList().size() == 0)
						return isIntercent;
				} else if (detail_frag.getCurrentItem() == 2) {
					if (c_datas == null || c_datas.getEssenceCmtList() == null
							|| c_datas.getEssenceCmtList().size() == 0)
						return isIntercent;
				}
			} 
		}
		// Keys not consumed above are handed to the base class, which decides the result.
		isIntercent = super.onKeyDown(keyCode, event);
		return isIntercent;
	}
}
