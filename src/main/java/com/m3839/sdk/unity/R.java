package com.m3839.sdk.unity;

/**
 * 总资源索引.
 */
public final class R {
    private R() {}

    public static final class drawable {
        public static final int hykb_bg_anti_float_pop = 0x7f020001;
        public static final int hykb_bg_default_dialog = 0x7f020003;
        public static final int hykb_bg_default_dialog_left_btn = 0x7f020004;
        public static final int hykb_bg_default_dialog_right_btn = 0x7f020005;
        public static final int hykb_bg_default_dialog_single_btn = 0x7f020006;
        public static final int hykb_bg_pay_btn = 0x7f02000b;
        public static final int hykb_bg_pay_channel_selector = 0x7f02000c;
        public static final int hykb_bg_retry_btn = 0x7f02000d;
        public static final int hykb_icon_anti_close_grey = 0x7f02000e;
        public static final int hykb_icon_pay_channel_alipay = 0x7f020010;
        public static final int hykb_icon_pay_channel_qq = 0x7f020011;
        public static final int hykb_icon_pay_channel_wechat = 0x7f020012;
        public static final int hykb_icon_pay_choice = 0x7f020013;
        public static final int hykb_icon_pay_choice_hover = 0x7f020014;
        public static final int hykb_icon_pay_close = 0x7f020015;
        public static final int hykb_icon_pay_loading_1 = 0x7f020016;
        public static final int hykb_icon_pay_loading_2 = 0x7f020017;
        public static final int hykb_icon_pay_loading_3 = 0x7f020018;
        public static final int hykb_icon_pay_qq_payment = 0x7f020019;
        public static final int hykb_icon_pay_weixin_payment = 0x7f02001a;
        public static final int hykb_icon_pay_zhifubao_payment = 0x7f02001b;
        public static final int hykb_img_pay_fail = 0x7f02001c;
        public static final int hykb_img_pay_success = 0x7f02001d;
        public static final int hykb_pay_loading = 0x7f020021;

        private drawable() {}
    }

    public static final class id {
        public static final int bettermovementmethod_highlight_background_span = 0x7f030000;
        public static final int cb_pay_channel_choice = 0x7f030005;
        public static final int dlg_btn_negative = 0x7f03000d;
        public static final int dlg_btn_positive = 0x7f03000e;
        public static final int iv_close = 0x7f030017;
        public static final int iv_pay_channel_icon = 0x7f030018;
        public static final int iv_pay_close = 0x7f030019;
        public static final int iv_pay_status = 0x7f03001a;
        public static final int ll_open_loading = 0x7f03001c;
        public static final int ll_pay_channels = 0x7f03001d;
        public static final int lv_pay_channels = 0x7f03001e;
        public static final int tv_back_btn = 0x7f030021;
        public static final int tv_choice_channels = 0x7f030022;
        public static final int tv_contact_problem = 0x7f030023;
        public static final int tv_detail = 0x7f030024;
        public static final int tv_goods_name = 0x7f030025;
        public static final int tv_goods_title = 0x7f030026;
        public static final int tv_open_desc = 0x7f030027;
        public static final int tv_order_id = 0x7f030028;
        public static final int tv_order_title = 0x7f030029;
        public static final int tv_pay_btn = 0x7f03002a;
        public static final int tv_pay_channel_name = 0x7f03002b;
        public static final int tv_pay_money = 0x7f03002c;
        public static final int tv_pay_status = 0x7f03002d;
        public static final int tv_pay_title = 0x7f03002e;
        public static final int tv_public_policy = 0x7f03002f;
        public static final int tv_retry_btn = 0x7f030031;
        public static final int tv_time_or_reason = 0x7f030033;
        public static final int tv_time_reason_title = 0x7f030034;
        public static final int tv_tip = 0x7f030035;
        public static final int tv_warm_tip = 0x7f030037;
        public static final int view_btn_line = 0x7f030039;
        public static final int webView = 0x7f03003b;

        private id() {}
    }

    public static final class layout {
        public static final int hykb_addiction_auth_web_dialog_fragment = 0x7f040001;
        public static final int hykb_anti_dialog_fragment = 0x7f040002;
        public static final int hykb_anti_float_pop = 0x7f040003;
        public static final int hykb_login_web_fragment = 0x7f04000c;
        public static final int hykb_pay_dialog_fragment = 0x7f04000d;
        public static final int hykb_pay_item_channel = 0x7f04000e;
        public static final int hykb_pay_result_dialog_fragment = 0x7f04000f;
        public static final int hykb_pay_retry_dialog_fragment = 0x7f040010;

        private layout() {}
    }

    public static final class style {
        public static final int CommonDlgTheme = 0x7f070002;

        private style() {}
    }

    public static final class xml {
        public static final int hykb_pay_conf = 0x7f090002;

        private xml() {}
    }
}
