/*
 * Shows one navigation item's image in a fragment, or the placeholder drawable when there is no
 * item or no image URL. The item lives only in the field that newInstance sets, so a fragment made
 * through the empty constructor shows the placeholder.
 */
package cn.braletor.ott.app.list.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.list.bean.NavigationInfoItemBean;
import cn.braletor.ott.lib.ImageLoader2;

public class SpringFragment extends Fragment {
    private NavigationInfoItemBean infoItemBean;
    private ImageView img;
    public SpringFragment() {
    }

    public static SpringFragment newInstance(NavigationInfoItemBean infoItemBean) {
        SpringFragment fragment = new SpringFragment();
        // Set directly on the field rather than through an arguments bundle.
        fragment.infoItemBean = infoItemBean;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.spring_frag_layout, container, false);

        img = (ImageView) rootView.findViewById(R.id.img);

        // Needs both a bean and a non-empty image URL. The same placeholder drawable is also
        // passed to the loader in this branch.
        if (infoItemBean !=null && !TextUtils.isEmpty(infoItemBean.getImg())) {{
            ImageLoader2.getInstance().loadImage(infoItemBean.getImg(), img, R.drawable.placeholder_828_466);
        }
        } else {
            ImageLoader2.getInstance().loadResource(R.drawable.placeholder_828_466, img);
        }

        return rootView;
    }
}
