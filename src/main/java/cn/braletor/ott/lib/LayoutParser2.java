/*
 * Turns a layout JSON object into a LayoutInfo whose LayoutElements carry ids, relative anchors
 * and margins. parse checks the required top-level keys, then walks the layout array in order.
 * Each element gets a fresh id, and its upId and leftId are resolved against elements built
 * earlier. The parser is a lazily created singleton whose element counter persists across calls,
 * so ids keep rising from one parse to the next.
 */
package cn.braletor.ott.lib;


import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.braletor.ott.lib.utils.LogUtils2;

public class LayoutParser2 {
	private static final String TAG = "LayoutParser";

	private static LayoutParser2 instance;

	/**
	 * Never reset, and incremented before an element is validated, so a rejected entry still uses
	 * up an id.
	 */
	private int elementCounter = 0;
	// base value for the generated element ids
	private static final int idBase = (int) (System.currentTimeMillis() / 123456);

	public class LayoutInfo {
		public String id;
		public String name;
		public int margin;
		public int marginLeft;
		public List<LayoutElement> elements;
	}

	public class LayoutElement {
		protected int index;
		public int id;
		public int width;
		public int height;
		public int toBelowOf;
		public int toRightOf;

		public int marginTop;
		public int marginLeft;

		@Override
		public String toString() {
			return "index:" + index + " , id:" + id + " , width:" + width
					+ " , height:" + height + " , to_below_of:" + toBelowOf
					+ " , to_right_of:" + toRightOf + " , marginTop:"
					+ marginTop + " , marginLeft:" + marginLeft;
		}
	}

	private LayoutParser2() {
	}

	public static LayoutParser2 getInstance() {
		if (instance == null) {
			instance = new LayoutParser2();
		}
		return instance;
	}

	public LayoutInfo parse(JSONObject obj) {
		if (obj == null) {
			LogUtils2.logError(TAG, "layout json is null.");
			return null;
		}
		if (!obj.has("id") || !obj.has("name") || !obj.has("margin")
				|| !obj.has("layout")) {
			LogUtils2.logError(TAG, "layout json is invalid.");
			return null;
		}
		try {
			LayoutInfo info = new LayoutInfo();
			List<LayoutElement> layoutElements = new ArrayList<LayoutElement>();

			info.id = obj.optString("id");
			info.name = obj.optString("name");
			info.margin = obj.optInt("margin");
			info.marginLeft = obj.optInt("marginLeft", -1);

			JSONArray layout = obj.optJSONArray("layout");
			JSONObject _obj;
			for (int i = 0; i < layout.length(); i++) {
				elementCounter++;
				_obj = layout.optJSONObject(i);
				LayoutElement elementInfo = new LayoutElement();
				if (_obj.has("index"))
					elementInfo.index = _obj.optInt("index");
				else {
					LogUtils2.logError(TAG, "the index of " + i
							+ " has't 'index' field , stop to parser layoutfile");
					// One entry without an index aborts the whole parse, and the elements already
					// built are discarded.
					return null;
				}
				// Example: with idBase 1000 and two elements parsed before, the counter becomes 3
				// and this element gets id 1003.
				elementInfo.id = idBase + elementCounter;
				elementInfo.width = _obj.optInt("width", 0);
				elementInfo.height = _obj.optInt("height", 0);
				int upId = _obj.optInt("upId", -1);
				if (upId != -1) {
					elementInfo.marginTop = info.margin;
					// upId matches the index field of an earlier element. If none matches,
					// marginTop is still set but toBelowOf keeps its default of 0.
					for (LayoutElement _element : layoutElements) {
						if (_element.index == upId) {
							elementInfo.toBelowOf = _element.id;
							break;
						}
					}
				} else {
					elementInfo.marginTop = -1;
					elementInfo.toBelowOf = -1;
				}

				int leftId = _obj.optInt("leftId", -1);
				if (leftId != -1) {
					elementInfo.marginLeft = info.margin;
					for (LayoutElement _element : layoutElements) {
						if (_element.index == leftId) {
							elementInfo.toRightOf = _element.id;
							break;
						}
					}
				} else {
					// Only the first array entry takes the layout-level marginLeft when it has no
					// left neighbour; later entries without one get -1.
					if (i == 0 && info.marginLeft != -1) {
						elementInfo.marginLeft = info.marginLeft;
					} else {
						elementInfo.marginLeft = -1;
					}
					elementInfo.toRightOf = -1;
				}

				layoutElements.add(elementInfo);
			}
			info.elements = layoutElements;
			LogUtils2.logDebug(TAG, "layoutElements is : "
					+ info.elements.toString());
			return info;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
