/*
 * Reply body for the contract list, paged the same way as the apartment list: data holds count,
 * totalPages, pageSize, currentPage and the contract rows in data.data. Each row has its own
 * status fields, the contract number, the creation time as a string, and a nested hourse_info
 * describing the room and its rent type. All the nested classes are plain holders with getters and
 * setters and no checks, so unset fields keep Java's defaults.
 */
package com.rensavio.android.api.response;

import java.util.List;

import me.hz.framework.http.BaseResponse;

/**
 * Reply of XiaoMeiService.getContracts: a page, data.data holding the rows.
 */
public class GetContractListResponse extends BaseResponse {

    /**
     * DataBeanX is the page wrapper; DataBean, nested inside it, is one contract row.
     */
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * The page wrapper, as GetAppointmentListResponse.DataBeanX.
     */
    public static class DataBeanX {

        /**
         * Total contracts across all pages, not the size of data.
         */
        private int count;
        private int totalPages;
        private int pageSize;
        private int currentPage;
        /**
         * Only the rows of the current page.
         */
        private List<DataBean> data;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getTotalPages() {
            return totalPages;
        }

        public void setTotalPages(int totalPages) {
            this.totalPages = totalPages;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * A contract, with the shape of GetContractDetailResponse's ContractInfoBean.
         */
        public static class DataBean {

            /**
             * Id of the contract itself, separate from the house id next to it.
             */
            private int id;
            /**
             * Id of the contracted house, kept as its own field beside the nested hourse_info.
             */
            private int hourse_id;
            /**
             * Kind of house as an int code; nothing here interprets its values.
             */
            private int hourse_type;
            /**
             * Contract state as an int, held apart from is_checkout.
             */
            private int status;
            /**
             * Checkout flag stored as an int rather than a boolean.
             */
            private int is_checkout;
            /**
             * Contract number as a string.
             */
            private String contract_sn;
            /**
             * Creation time kept as a string; nothing here parses it into a date.
             */
            private String created_at;
            /**
             * Nested details of the contracted room.
             */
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

            public static class HourseInfoBean {

                private int id;
                /**
                 * Display name of the house.
                 */
                private String hourse_name;
                /**
                 * Room number as a string, like room_no in the room detail reply.
                 */
                private String room_no;
                /**
                 * Id of the rent type; rent_type_info below carries a type id together with its
                 * name.
                 */
                private int rent_type_id;
                /**
                 * Pictures as one string, as in the apartment list rows.
                 */
                private String pic_files;
                /**
                 * Id of the house's manager, held as a plain number.
                 */
                private int manager_id;
                /**
                 * Rent type with its id and display name.
                 */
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

                /**
                 * Innermost holder: a rent type id with its name.
                 */
                public static class RentTypeInfoBean {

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
    }
}
