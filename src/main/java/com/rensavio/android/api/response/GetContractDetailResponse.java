/*
 * Models the detail of one lease. The response wraps a DataBean that groups four parts: the
 * contract record, the lease terms, the manager contact and the tenant contact, each a nested bean
 * bound from JSON by field name. The contract part embeds the house, which in turn embeds its rent
 * type, and the lease part embeds repayment info. Every class in the tree implements Serializable,
 * so a bound DataBean can be written whole with Java serialization. Values are stored as received,
 * with dates as strings and amounts as ints.
 */
package com.rensavio.android.api.response;

import java.io.Serializable;

import me.hz.framework.http.BaseResponse;

/**
 * 获取某个租约的详细信息
 */
public class GetContractDetailResponse extends BaseResponse{

    /**
     * Null until bound; each of the four parts may also be null if its key is missing.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * The field order differs from the getter order below; binding goes by name, so neither
         * order matters.
         */
        private ContractInfoBean contract_info;
        private LeaseInfoBean lease_info;
        private ManagerInfoBean manager_info;
        private TenantInfoBean tenant_info;

        public ContractInfoBean getContract_info() {
            return contract_info;
        }

        public void setContract_info(ContractInfoBean contract_info) {
            this.contract_info = contract_info;
        }

        public ManagerInfoBean getManager_info() {
            return manager_info;
        }

        public void setManager_info(ManagerInfoBean manager_info) {
            this.manager_info = manager_info;
        }

        public LeaseInfoBean getLease_info() {
            return lease_info;
        }

        public void setLease_info(LeaseInfoBean lease_info) {
            this.lease_info = lease_info;
        }

        public TenantInfoBean getTenant_info() {
            return tenant_info;
        }

        public void setTenant_info(TenantInfoBean tenant_info) {
            this.tenant_info = tenant_info;
        }

        /**
         * Record of the contract itself. hourse_id and hourse_type identify the house that
         * hourse_info describes.
         */
        public static class ContractInfoBean implements Serializable {

            private int id;
            private int hourse_id;
            private int hourse_type;
            /**
             * status and is_checkout are ints as received; their values are not interpreted here.
             */
            private int status;
            private int is_checkout;
            /**
             * The contract number is kept as text exactly as received.
             */
            private String contract_sn;
            /**
             * Creation time as the server's string, not parsed.
             */
            private String created_at;
            private HourseInfoBean hourse_info;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getHourse_id() {
                return hourse_id;
            }

            public void setHourse_id(int hourse_id) {
                this.hourse_id = hourse_id;
            }

            public int getHourse_type() {
                return hourse_type;
            }

            public void setHourse_type(int hourse_type) {
                this.hourse_type = hourse_type;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getIs_checkout() {
                return is_checkout;
            }

            public void setIs_checkout(int is_checkout) {
                this.is_checkout = is_checkout;
            }

            public String getContract_sn() {
                return contract_sn;
            }

            public void setContract_sn(String contract_sn) {
                this.contract_sn = contract_sn;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public HourseInfoBean getHourse_info() {
                return hourse_info;
            }

            public void setHourse_info(HourseInfoBean hourse_info) {
                this.hourse_info = hourse_info;
            }

            /**
             * The house as seen from the contract, with room_no, manager_id and rent type. This
             * shape differs from the house summaries in the other responses.
             */
            public static class HourseInfoBean implements Serializable {

                private int id;
                private String hourse_name;
                private String room_no;
                /**
                 * Repeats rent_type_info's id; nothing checks that the two match.
                 */
                private int rent_type_id;
                /**
                 * Raw picture text; unlike the appointment list, no decoded list sits beside it.
                 */
                private String pic_files;
                private int manager_id;
                private RentTypeInfoBean rent_type_info;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getHourse_name() {
                    return hourse_name;
                }

                public void setHourse_name(String hourse_name) {
                    this.hourse_name = hourse_name;
                }

                public String getRoom_no() {
                    return room_no;
                }

                public void setRoom_no(String room_no) {
                    this.room_no = room_no;
                }

                public int getRent_type_id() {
                    return rent_type_id;
                }

                public void setRent_type_id(int rent_type_id) {
                    this.rent_type_id = rent_type_id;
                }

                public String getPic_files() {
                    return pic_files;
                }

                public void setPic_files(String pic_files) {
                    this.pic_files = pic_files;
                }

                public int getManager_id() {
                    return manager_id;
                }

                public void setManager_id(int manager_id) {
                    this.manager_id = manager_id;
                }

                public RentTypeInfoBean getRent_type_info() {
                    return rent_type_info;
                }

                public void setRent_type_info(RentTypeInfoBean rent_type_info) {
                    this.rent_type_info = rent_type_info;
                }

                public static class RentTypeInfoBean implements Serializable {

                    private int id;
                    private String rent_type_name;

                    public int getId() {
                        return id;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public String getRent_type_name() {
                        return rent_type_name;
                    }

                    public void setRent_type_name(String rent_type_name) {
                        this.rent_type_name = rent_type_name;
                    }
                }
            }
        }

        /**
         * Same fields as the manager bean in GetAppartDetailResponse but a separate type, so
         * objects of one cannot be used as the other.
         */
        public static class ManagerInfoBean  implements Serializable {

            private int id;
            private String mobile;
            private String real_name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }
        }

        /**
         * Terms of the lease. Start and end times stay strings, so comparing or ordering them
         * needs parsing first.
         */
        public static class LeaseInfoBean  implements Serializable {

            private String rent_start_time;
            private String rent_end_time;
            /**
             * Here the rent type is a plain string, while the house part carries it as an id plus
             * a name.
             */
            private String rent_type;
            /**
             * rent_price and deposit_price are ints exactly as the server sends them.
             */
            private int rent_price;
            private int deposit_price;
            private String contract_remark;
            private RepayInfoBean repay_info;

            public String getRent_start_time() {
                return rent_start_time;
            }

            public void setRent_start_time(String rent_start_time) {
                this.rent_start_time = rent_start_time;
            }

            public String getRent_end_time() {
                return rent_end_time;
            }

            public void setRent_end_time(String rent_end_time) {
                this.rent_end_time = rent_end_time;
            }

            public String getRent_type() {
                return rent_type;
            }

            public void setRent_type(String rent_type) {
                this.rent_type = rent_type;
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

            public String getContract_remark() {
                return contract_remark;
            }

            public void setContract_remark(String contract_remark) {
                this.contract_remark = contract_remark;
            }

            public RepayInfoBean getRepay_info() {
                return repay_info;
            }

            public void setRepay_info(RepayInfoBean repay_info) {
                this.repay_info = repay_info;
            }

            /**
             * Wraps only the latest repayment time, so a reader must check both for a null
             * repay_info and for a null time inside it.
             */
            public static class RepayInfoBean  implements Serializable {

                private String latest_repay_time;

                public String getLatest_repay_time() {
                    return latest_repay_time;
                }

                public void setLatest_repay_time(String latest_repay_time) {
                    this.latest_repay_time = latest_repay_time;
                }
            }
        }

        public static class TenantInfoBean implements Serializable {

            private String user_name;
            private String user_mobile;
            /**
             * Sex as an int code, not interpreted here.
             */
            private int sex;

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getUser_mobile() {
                return user_mobile;
            }

            public void setUser_mobile(String user_mobile) {
                this.user_mobile = user_mobile;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }
        }
    }
}
