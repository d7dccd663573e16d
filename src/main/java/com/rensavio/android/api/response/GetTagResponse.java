/*
 * Carries the tag options as a flat list of id and tag_name pairs with no paging. FilterBean.tag
 * is a list of this same DataBean type.
 */
package com.rensavio.android.api.response;

import java.io.Serializable;
import java.util.List;

import me.hz.framework.http.BaseResponse;

/**
 * Reply of XiaoMeiService.getTags. DataBean is Serializable because FilterBean holds it.
 */
public class GetTagResponse extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Any field added here must also be Serializable, or passing FilterBean in an Intent fails.
     */
    public static class DataBean implements Serializable {

        private int id;
        private String tag_name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }
    }
}
