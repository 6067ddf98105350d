package com.zentetia.towerblast.resources;

/**
 * R
 * 경로: com.zentetia.towerblast.resources
 */
public final class R {
    private R() {}
    public static final class raw {
        public static final int plankton_config = 0x7f110002;

        private raw() {}
    }
    public static final class string {
        public static final int default_web_client_id = 0x7f120040;
        public static final int gcm_defaultSenderId = 0x7f120083;
        public static final int google_api_key = 0x7f1200f5;
        public static final int google_app_id = 0x7f1200f6;
        public static final int google_crash_reporting_api_key = 0x7f1200f7;
        public static final int google_storage_bucket = 0x7f1200f8;
        public static final int project_id = 0x7f12012e;

        private string() {}
    }
    public static final class xml {
        public static final int network_security_config = 0x7f150002;

        private xml() {}
    }
}
