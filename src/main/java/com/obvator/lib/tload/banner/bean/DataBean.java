package com.obvator.lib.tload.banner.bean;

import com.obvator.lib.tload.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the download screen's banner: an image resource.
 */
public class DataBean {
    public int imageRes;

    public DataBean(int imageRes) {
        this.imageRes = imageRes;
    }

    public static List<DataBean> getData() {
        List<DataBean> list = new ArrayList<>();
        list.add(new DataBean(R.drawable.tload_banner_1));
        list.add(new DataBean(R.drawable.tload_banner_2));
        list.add(new DataBean(R.drawable.tload_banner_3));
        return list;
    }
}
