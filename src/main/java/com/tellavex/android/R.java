package com.tellavex.android;

public final class R {
    private R() {}

    public static final class color {
        private color() {}
        public static int ic_launcher_background = 0x7f050035;
        public static int window_background = 0x7f05005c;
    }

    public static final class drawable {
        private drawable() {}
        public static int tv_banner = 0x7f07006d;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 0x7f0c0000;
        public static int ic_launcher_foreground = 0x7f0c0001;
        public static int ic_launcher_round = 0x7f0c0002;
    }

    public static final class string {
        private string() {}
        public static int app_name = 0x7f0e001e;
        public static int inbox_cancel = 0x7f0e002e;
        public static int inbox_delete = 0x7f0e002f;
        public static int inbox_delete_msg_plain = 0x7f0e0030;
        public static int inbox_delete_msg_saved = 0x7f0e0031;
        public static int inbox_delete_title = 0x7f0e0032;
        public static int inbox_empty = 0x7f0e0033;
        public static int inbox_header = 0x7f0e0034;
        public static int inbox_open = 0x7f0e0035;
        public static int inbox_perm_msg = 0x7f0e0036;
        public static int inbox_save = 0x7f0e0037;
        public static int inbox_saved = 0x7f0e0038;
        public static int inbox_size_from = 0x7f0e0039;
        public static int lang_selected = 0x7f0e003b;
        public static int lang_soon = 0x7f0e003c;
        public static int nav_inbox = 0x7f0e0088;
        public static int nav_receive = 0x7f0e0089;
        public static int nav_send = 0x7f0e008a;
        public static int ob_back = 0x7f0e008d;
        public static int ob_delivered = 0x7f0e008e;
        public static int ob_device_body = 0x7f0e008f;
        public static int ob_device_qr_desc = 0x7f0e0090;
        public static int ob_device_title = 0x7f0e0091;
        public static int ob_get_started = 0x7f0e0092;
        public static int ob_how_body = 0x7f0e0093;
        public static int ob_how_title = 0x7f0e0094;
        public static int ob_language_body = 0x7f0e0095;
        public static int ob_language_title = 0x7f0e0096;
        public static int ob_next = 0x7f0e0097;
        public static int ob_perm_camera_detail = 0x7f0e0098;
        public static int ob_perm_camera_title = 0x7f0e0099;
        public static int ob_perm_nearby_detail = 0x7f0e009a;
        public static int ob_perm_nearby_title = 0x7f0e009b;
        public static int ob_perm_storage_detail = 0x7f0e009c;
        public static int ob_perm_storage_title = 0x7f0e009d;
        public static int ob_perms_body = 0x7f0e009e;
        public static int ob_perms_title = 0x7f0e009f;
        public static int ob_send_again = 0x7f0e00a0;
        public static int ob_send_demo = 0x7f0e00a1;
        public static int ob_skip = 0x7f0e00a2;
        public static int ob_this_device = 0x7f0e00a3;
        public static int ob_welcome_body = 0x7f0e00a4;
        public static int rec_note_autosave = 0x7f0e00a7;
        public static int rec_note_manual = 0x7f0e00a8;
        public static int rec_pair_body = 0x7f0e00a9;
        public static int rec_pair_title = 0x7f0e00aa;
        public static int rec_paused_body = 0x7f0e00ab;
        public static int rec_paused_title = 0x7f0e00ac;
        public static int rec_qr_desc = 0x7f0e00ad;
        public static int rec_reachable_hint = 0x7f0e00ae;
        public static int rec_reachable_title = 0x7f0e00af;
        public static int rec_ready_body = 0x7f0e00b0;
        public static int rec_ready_title = 0x7f0e00b1;
        public static int rec_receiving = 0x7f0e00b2;
        public static int rec_start = 0x7f0e00b3;
        public static int rec_stop = 0x7f0e00b4;
        public static int send_add_more = 0x7f0e00b7;
        public static int send_by_address = 0x7f0e00b8;
        public static int send_by_address_device = 0x7f0e00b9;
        public static int send_by_address_go = 0x7f0e00ba;
        public static int send_by_address_help = 0x7f0e00bb;
        public static int send_by_address_host = 0x7f0e00bc;
        public static int send_by_address_port = 0x7f0e00bd;
        public static int send_by_address_title = 0x7f0e00be;
        public static int send_clear = 0x7f0e00bf;
        public static int send_files_ready = 0x7f0e00c0;
        public static int send_files_title = 0x7f0e00c1;
        public static int send_looking = 0x7f0e00c2;
        public static int send_no_paired = 0x7f0e00c3;
        public static int send_no_picker = 0x7f0e00c4;
        public static int send_not_paired = 0x7f0e00c5;
        public static int send_or_share = 0x7f0e00c6;
        public static int send_pair = 0x7f0e00c7;
        public static int send_paired = 0x7f0e00c8;
        public static int send_pick_files = 0x7f0e00c9;
        public static int send_pick_first = 0x7f0e00ca;
        public static int send_refresh = 0x7f0e00cb;
        public static int send_scan_prompt = 0x7f0e00cc;
        public static int send_send_files = 0x7f0e00cd;
        public static int send_test_instead = 0x7f0e00ce;
        public static int send_to_device_title = 0x7f0e00cf;
        public static int set_about = 0x7f0e00d0;
        public static int set_about_desc = 0x7f0e00d1;
        public static int set_velnovia_desc = 0x7f0e00d2;
        public static int set_app_language = 0x7f0e00d3;
        public static int set_autosave_detail = 0x7f0e00d4;
        public static int set_autosave_perm = 0x7f0e00d5;
        public static int set_autosave_title = 0x7f0e00d6;
        public static int set_close = 0x7f0e00d7;
        public static int set_feedback = 0x7f0e00d8;
        public static int set_key = 0x7f0e00d9;
        public static int set_language = 0x7f0e00da;
        public static int set_legal = 0x7f0e00db;
        public static int set_more_apps = 0x7f0e00dc;
        public static int set_name = 0x7f0e00dd;
        public static int set_open_source = 0x7f0e00de;
        public static int set_pgpony_desc = 0x7f0e00df;
        public static int set_privacy_desc = 0x7f0e00e0;
        public static int set_privacy_title = 0x7f0e00e1;
        public static int set_protect_body = 0x7f0e00e2;
        public static int set_protect_title = 0x7f0e00e3;
        public static int set_rate_desc = 0x7f0e00e4;
        public static int set_rate_title = 0x7f0e00e5;
        public static int set_replay = 0x7f0e00e6;
        public static int set_source_desc = 0x7f0e00e7;
        public static int set_source_title = 0x7f0e00e8;
        public static int set_support_desc = 0x7f0e00e9;
        public static int set_support_title = 0x7f0e00ea;
        public static int set_terms_desc = 0x7f0e00eb;
        public static int set_terms_title = 0x7f0e00ec;
        public static int set_theme = 0x7f0e00ed;
        public static int set_theme_dark = 0x7f0e00ee;
        public static int set_theme_light = 0x7f0e00ef;
        public static int set_theme_system = 0x7f0e00f0;
        public static int set_this_device = 0x7f0e00f1;
        public static int set_transfers = 0x7f0e00f2;
        public static int settings_title = 0x7f0e00f3;
        public static int st_autosave_off = 0x7f0e00f5;
        public static int st_autosave_on = 0x7f0e00f6;
        public static int st_cleared = 0x7f0e00f7;
        public static int st_discovering = 0x7f0e00f8;
        public static int st_failed = 0x7f0e00f9;
        public static int st_group_finished = 0x7f0e00fa;
        public static int st_idle = 0x7f0e00fb;
        public static int st_listening = 0x7f0e00fc;
        public static int st_manual_bad_address = 0x7f0e00fd;
        public static int st_manual_not_paired = 0x7f0e00fe;
        public static int st_open_failed = 0x7f0e00ff;
        public static int st_open_no_viewer = 0x7f0e0100;
        public static int st_paired_with = 0x7f0e0101;
        public static int st_pairing_failed = 0x7f0e0102;
        public static int st_pick_files_first = 0x7f0e0103;
        public static int st_read_failed = 0x7f0e0104;
        public static int st_ready_send = 0x7f0e0105;
        public static int st_receive_interrupted = 0x7f0e0106;
        public static int st_received = 0x7f0e0107;
        public static int st_receiver_stopped = 0x7f0e0108;
        public static int st_removed = 0x7f0e0109;
        public static int st_save_failed = 0x7f0e010a;
        public static int st_saved_dl = 0x7f0e010b;
        public static int st_select_one = 0x7f0e010c;
        public static int st_send_retrying = 0x7f0e010d;
        public static int st_sending = 0x7f0e010e;
        public static int st_sending_to = 0x7f0e010f;
        public static int st_sent = 0x7f0e0110;
        public static int st_wifi_armed_recv = 0x7f0e0111;
        public static int st_wifi_armed_send = 0x7f0e0112;
        public static int st_wifi_exchanging = 0x7f0e0113;
        public static int st_wifi_failed = 0x7f0e0114;
        public static int st_wifi_not_paired = 0x7f0e0115;
        public static int st_wifi_received = 0x7f0e0116;
        public static int st_wifi_receiving = 0x7f0e0117;
        public static int st_wifi_sending = 0x7f0e0118;
        public static int st_wifi_sent = 0x7f0e0119;
        public static int verify_action = 0x7f0e0123;
        public static int verify_code_label = 0x7f0e0124;
        public static int verify_hint = 0x7f0e0125;
        public static int verify_pair = 0x7f0e0126;
        public static int verify_scan = 0x7f0e0127;
        public static int verify_title = 0x7f0e0128;
        public static int wd_arm_receive = 0x7f0e0129;
        public static int wd_arm_send_n = 0x7f0e012a;
        public static int wd_arm_send_pick = 0x7f0e012b;
        public static int wd_arm_send_test = 0x7f0e012c;
        public static int wd_busy_retry = 0x7f0e012d;
        public static int wd_collapse = 0x7f0e012e;
        public static int wd_connect = 0x7f0e012f;
        public static int wd_connect_failed = 0x7f0e0130;
        public static int wd_connected_client = 0x7f0e0131;
        public static int wd_connected_owner = 0x7f0e0132;
        public static int wd_connecting = 0x7f0e0133;
        public static int wd_disconnect = 0x7f0e0134;
        public static int wd_discover_failed = 0x7f0e0135;
        public static int wd_expand = 0x7f0e0136;
        public static int wd_find = 0x7f0e0137;
        public static int wd_group_owner = 0x7f0e0138;
        public static int wd_hotspot_conflict = 0x7f0e0139;
        public static int wd_not_connected = 0x7f0e013a;
        public static int wd_perm_msg = 0x7f0e013b;
        public static int wd_reason_busy = 0x7f0e013c;
        public static int wd_reason_internal = 0x7f0e013d;
        public static int wd_reason_other = 0x7f0e013e;
        public static int wd_reason_unsupported = 0x7f0e013f;
        public static int wd_reason_wifi_off = 0x7f0e0140;
        public static int wd_state = 0x7f0e0141;
        public static int wd_subtitle = 0x7f0e0142;
        public static int wd_title = 0x7f0e0143;
        public static int wd_transfer = 0x7f0e0144;
        public static int wd_unnamed = 0x7f0e0145;
    }

    public static final class style {
        private style() {}
        public static int Theme_TellaVex = 0x7f0f010e;
    }

    public static final class xml {
        private xml() {}
        public static int file_paths = 0x7f110000;
        public static int locales_config = 0x7f110001;
        public static int shortcuts = 0x7f110002;
    }
}
