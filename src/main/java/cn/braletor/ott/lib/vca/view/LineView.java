/*
 * A view that draws a polyline through a list of points. Callers grow it at the end with addPoint
 * and shrink it from the front with removeFirstPoint, so it can trail a moving path. Each change
 * requests a redraw, and onDraw rebuilds every segment from the stored list.
 */
package cn.braletor.ott.lib.vca.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义绘制一个直线的动作轨迹
 */
public class LineView extends View {
    //用来存储X、Y轴坐标
    private List<Map<String,Integer>> points = new ArrayList<>();

    /**
     * Map keys under which each point stores its coordinates.
     */
    private static final String KEY_X = "Xpos";

    private static final String KEY_Y = "Ypos";

    Paint paint = new Paint();

    public LineView(Context context) {
        super(context);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width, an ARGB colour with partial alpha and anti-aliasing are set again on every draw,
        // and anti-aliasing is turned off at the end.
        paint.setStrokeWidth(4f);
        paint.setColor(0x85FFFFFF);
        paint.setAntiAlias(true);
        //循环绘制动图轨迹
        for(int i = 0 ; i < points.size() ; i++){
            // Each point after the first joins its predecessor, so three points give two segments
            // and a single point draws nothing.
            if(i>0){
                //绘制相邻两点之间的线段
                canvas.drawLine(points.get(i-1).get(KEY_X) , points.get(i - 1).get(KEY_Y) , points.get(i).get(KEY_X) , points.get(i).get(KEY_Y) , paint);
                //对画布进行抗锯齿
                canvas.setDrawFilter(new PaintFlagsDrawFilter (0 , Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
            }
        }
        paint.setAntiAlias(false);
    }

    /**
     * 往 points List中添加新的点
     * @param x X坐标
     * @param y Y坐标
     */
    public void addPoint(int x , int y){
        Map<String,Integer> map = new HashMap<>();
        map.put(KEY_X,x);
        map.put(KEY_Y,y);
        points.add(map);
        //告诉安卓系统该View需要重绘，并且只有在主线程中才可用
        invalidate();
    }

    /**
     * 移除第一个元素，即第一个点位置
     */
    public void removeFirstPoint(){
        // An empty list returns without a redraw.
        if(points.size()<1){
            return;
        }else {
            points.remove(0);
            //告诉安卓系统该View需要重绘，并且只有在主线程中才可用
            invalidate();
        }
    }

}
