/*
 * Carries the repayment schedule as a flat list with no paging wrapper, one DataBean per period.
 * Besides the server's fields, each row carries a selection flag that the screen sets, so the same
 * objects hold both the reply and the user's choices.
 */
package com.rensavio.android.api.response;

import java.util.List;

import me.hz.framework.http.BaseResponse;

/**
 * Reply of XiaoMeiService.getRepayments: the repayments, status 0 unpaid and 2 paid.
 */
public class GetRepaymentsResponse extends BaseResponse {

    /**
     * Null when the reply carries no list, so a caller should guard before iterating or counting
     * rows.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * isSelected is the client's own flag; repay_time stays null while unpaid.
     */
    public static class DataBean {

        private int status;
        /**
         * Both amounts are whole ints, so any fractional amount in the reply cannot be held here.
         */
        private int rent_price;
        private int deposit_price;
        private int period;
        /**
         * All four times stay as the reply's strings; nothing here parses or compares them, so any
         * ordering or formatting must parse them first.
         */
        private String start_time;
        private String end_time;
        private String latest_repay_time;
        private String repay_time;
        /**
         * Starts false on each freshly parsed row, so any selection is lost whenever the list is
         * fetched again and must be rebuilt from the new objects.
         */
        private boolean isSelected;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getRent_price() {
            return rent_price;
        }

        public void setRent_price(int rent_price) {
            this.rent_price = rent_price;
        }

        public int getDeposit_price() {
            return deposit_price;
        }

        public void setDeposit_price(int deposit_price) {
            this.deposit_price = deposit_price;
        }

        public int getPeriod() {
            return period;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getLatest_repay_time() {
            return latest_repay_time;
        }

        public void setLatest_repay_time(String latest_repay_time) {
            this.latest_repay_time = latest_repay_time;
        }

        public String getRepay_time() {
            return repay_time;
        }

        public void setRepay_time(String repay_time) {
            this.repay_time = repay_time;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }
    }
}
