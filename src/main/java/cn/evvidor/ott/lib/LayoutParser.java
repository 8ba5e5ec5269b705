/*
 * Turns a JSON page description into a Layout. parser checks for the id, name, margin and layout
 * keys, then walks the layout array in order, making each entry a LayoutElement with a generated
 * id and the ids of the elements it sits below or to the right of. Neighbours resolve only against
 * entries already parsed, so referenced entries must come first. Any failure returns null instead
 * of a partial Layout.
 */
package cn.evvidor.ott.lib;

import cn.evvidor.ott.utils.Lg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 页面布局解析类
 */
public class LayoutParser {

    private static final String TAG = "LayoutParser";
    private static LayoutParser instance;

    private LayoutParser() {

    }

    public static LayoutParser getInstance() {
        if (instance == null) {
            instance = new LayoutParser();
        }

        return instance;
    }

    /**
     * Base for generated element ids, fixed once when the class loads: the current time in
     * milliseconds divided by 123456, truncated to int.
     */
    private static final int startIndex = (int) (System.currentTimeMillis() / 123456);

    /**
     * Bumped only inside parser, once per array entry, and never reset; since getInstance hands
     * out one shared instance, ids keep growing across all parses.
     */
    private int indexOffset = 0;

    /**
     * Returns null when json is null, lacks a required key, has an entry without index, or throws
     * while parsing, e.g. when layout is not an array and optJSONArray gives null.
     */
    public Layout parser(JSONObject json) {
        if (json == null) {
            Lg.e(TAG, "layout json is null.");
        } else if (json.has("id") && json.has("name") && json.has("margin") && json.has("layout")) {
            try {
                Layout mLayout = new Layout();//最后输出的Layout结果
                List<LayoutElement> mLayoutElements = new ArrayList<>();//临时存储的所有的布局元素

                mLayout.id = json.optString("id");
                mLayout.name = json.optString("name");
                mLayout.margin = json.optInt("margin");
                mLayout.marginLeft = json.optInt("marginLeft", -1);
                JSONArray layout_array = json.optJSONArray("layout");
                for (int i = 0; i < layout_array.length(); i++) {//顺序遍历列表 - 被依赖的元素需先出现在列表中
                    // Incremented before use, so the first element ever parsed gets startIndex +
                    // 1; e.g. with startIndex 10000 and three elements parsed earlier, this one
                    // gets id 10004.
                    indexOffset++;
                    JSONObject object = layout_array.optJSONObject(i);

                    LayoutElement layoutElement = new LayoutElement();

                    // A single entry without index aborts the whole parse and discards the
                    // elements built so far.
                    if (!object.has("index")) {
                        Lg.e(TAG, "the index of " + i + " has't 'index' field , stop to parser layoutfile");
                        return null;
                    } else {
                        layoutElement.index = object.optInt("index");
                    }

                    layoutElement.id = startIndex + indexOffset;
                    layoutElement.width = object.optInt("width", 0);
                    layoutElement.height = object.optInt("height", 0);

                    int upId = object.optInt("upId", -1);

                    if (upId != -1) {//该组件存在上方组件，即存在被依赖布局元素
                        layoutElement.marginTop = mLayout.margin;//设置TOP边距
                        //在已解析的元素中查找上方布局元素id并设置
                        for (LayoutElement basement : mLayoutElements) {
                            // Matching is by JSON index and the first hit wins, so with duplicate
                            // indexes the earliest element is used; if none matches, to_below_of
                            // keeps its int default of 0 while marginTop is still set.
                            if (basement.index == upId) {
                                layoutElement.to_below_of = basement.id;
                                break;
                            }
                        }
                    } else {//该组件不存在被依赖组件元素
                        //不需要设置TOP边距，不需要设置被依赖元素的id
                        layoutElement.marginTop = -1;
                        layoutElement.to_below_of = -1;
                    }

                    int leftId = object.optInt("leftId", -1);

                    if (leftId != -1) {//该组件存在left组件，即存在被依赖布局元素
                        layoutElement.marginLeft = mLayout.margin;//设置Left边距
                        //在已解析的元素中查找左侧布局元素id并设置
                        for (LayoutElement leftElement : mLayoutElements) {
                            if (leftElement.index == leftId) {
                                layoutElement.to_right_of = leftElement.id;
                                break;
                            }
                        }
                    } else {//该组件不存在Left组件，即不存在被依赖布局元素
                        // Only the entry at position 0 can take the layout's marginLeft, and only
                        // when it was given; every other element without a left neighbour gets -1.
                        if (i == 0 && mLayout.marginLeft != -1) {//第一个元素
                            layoutElement.marginLeft = mLayout.marginLeft;
                        } else {
                            layoutElement.marginLeft = -1;
                        }
                        layoutElement.to_right_of = -1;
                    }

                    mLayoutElements.add(layoutElement);
                }
                mLayout.layouts = mLayoutElements;
                Lg.d(TAG, "layoutElements is : " + mLayout.layouts.toString());
                return mLayout;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Lg.e(TAG, "layout json is invalid.");
        }

        return null;
    }

    /**
     * 布局元素
     */
    public class LayoutElement {//存放每个布局元素的信息，包括width、height、index索引以及相对位置关系等

        protected int index;//索引号
        public int id; //当前元素的id
        public int to_below_of;//该元素在哪个元素下方，-1代表最顶部
        public int to_right_of;//该元素在哪个元素右侧，-1代表最左侧

        public int width;  //宽
        public int height; //高

        public int marginTop;   //margin top
        public int marginLeft;  //margin left

        @Override
        public String toString() {
            return "index:" + index + " , id:" + id + " , width:" + width + " , height:" + height + " , to_below_of:" + to_below_of + " , to_right_of:" + to_right_of + " , marginTop:" + marginTop + " , marginLeft:" + marginLeft;
        }
    }

    /**
     * 布局信息
     */
    public class Layout {//布局信息，包括布局的名字、margin、id以及所有界面元素信息等
        public String id; //layout_id
        public String name;

        public int margin;  //布局的边距
        public int marginLeft;  //布局左边距

        public List<LayoutElement> layouts;
    }

}
