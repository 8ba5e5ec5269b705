/*
 * Shows one image taken from a navigation item, falling back to a placeholder drawable when there
 * is no item or its image URL is empty. The item is handed over through newInstance and kept only
 * in a field, not in the fragment's arguments. If the fragment is built any other way, the field
 * is null and the placeholder shows.
 */
package cn.braletor.ott.app.home.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.evvidor.chan.R;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.lib.ImageLoader2;

public class SpringFragment extends Fragment
{
    private ImageView img;
    private NavigationInfoItemBean infoItemBean;

    public static SpringFragment newInstance(NavigationInfoItemBean infoItemBean)
    {
        SpringFragment s = new SpringFragment();
        // The item lives only in this field, so a fragment created through the no-argument
        // constructor has no item.
        s.infoItemBean = infoItemBean;
        return s;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.spring_frag_layout,container,false);
        img = (ImageView) root.findViewById(R.id.img);

        // A null item and an empty image string both lead to the placeholder. Otherwise the
        // placeholder is passed to the loader while the remote image loads.
        if (infoItemBean != null && !TextUtils.isEmpty(infoItemBean.getImg()))
            ImageLoader2.getInstance().loadImage(infoItemBean.getImg(), img, R.drawable.placeholder_828_466);
        else
            ImageLoader2.getInstance().loadResource(R.drawable.placeholder_828_466,img);

        return root;
    }
}
