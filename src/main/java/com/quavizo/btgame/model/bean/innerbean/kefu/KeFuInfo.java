/*
 * Read-only holder of the contacts reply, with the QQ entries nested in LhhKfBean. lhh_kf is null
 * when absent, so reading through it needs a null check.
 */
package com.quavizo.btgame.model.bean.innerbean.kefu;

/**
 * The customer-service contacts: complaint e-mail, phone and the QQ entries.
 */
public class KeFuInfo {

    private String ts_email;
    private String kefu_phone;
    private LhhKfBean lhh_kf;

    public String getTs_email() {
        return ts_email;
    }

    public String getKefu_phone() {
        return kefu_phone;
    }

    public LhhKfBean getLhh_kf() {
        return lhh_kf;
    }

    /**
     * Static nested, so it can be created without an outer KeFuInfo. All three of its values are
     * Strings.
     */
    public static class LhhKfBean {
        private String qq_num;
        private String qq_qun;
        private String qq_qun_key;

        public String getQq_num() {
            return qq_num;
        }

        public String getQq_qun() {
            return qq_qun;
        }

        public String getQq_qun_key() {
            return qq_qun_key;
        }
    }
}
