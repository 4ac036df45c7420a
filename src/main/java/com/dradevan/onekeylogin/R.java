package com.dradevan.onekeylogin;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static final int authsdk_anim_loading = 0x7f010025;
  }
  public static final class attr {
    private attr() {}

    public static final int colorPrimary = 0x7f030059;
    public static final int colorPrimaryDark = 0x7f03005a;
    public static final int srcCompat = 0x7f0300eb;
    public static final int windowActionBar = 0x7f030124;
    public static final int windowNoTitle = 0x7f03012d;
  }
  public static final class color {
    private color() {}

    public static final int black = 0x7f050021;
    public static final int pns_action_bar_background = 0x7f05006e;
    public static final int dradevan_color_policy = 0x7f05004a;
    public static final int dradevan_color_transparent = 0x7f05004b;
    public static final int dradevan_color_white = 0x7f05004c;
    public static final int dradevan_content_color = 0x7f05004d;
    public static final int dradevan_editext_hint_color = 0x7f05004f;
    public static final int dradevan_theme_color = 0x7f050053;
  }
  public static final class dimen {
    private dimen() {}

    public static final int pns_action_bar_height = 0x7f06007e;
  }
  public static final class drawable {
    private drawable() {}

    public static final int authsdk_bg_loading_dialog = 0x7f0700f5;
    public static final int authsdk_checkbox_checked_bg = 0x7f070101;
    public static final int authsdk_checkbox_uncheck_bg = 0x7f070102;
    public static final int authsdk_dialog_login_btn_bg = 0x7f0700f6;
    public static final int authsdk_dialog_shape_corner = 0x7f0700f7;
    public static final int authsdk_load_dot_white = 0x7f070103;
    public static final int authsdk_privacy_btn = 0x7f0700f8;
    public static final int authsdk_privacy_btn_normal = 0x7f0700f9;
    public static final int authsdk_privacy_btn_press = 0x7f0700fa;
    public static final int authsdk_privacyclose_bg = 0x7f070104;
    public static final int authsdk_return_bg = 0x7f070105;
    public static final int authsdk_waiting_icon = 0x7f070106;
    public static final int ps_bg_shape_f2f2f2_r8 = 0x7f07007f;
    public static final int ps_bg_shape_ffffff_r20 = 0x7f0700ff;
    public static final int ps_bg_shape_ffffff_r8 = 0x7f070089;
    public static final int ps_bg_shape_theme_r30 = 0x7f07008e;
    public static final int ps_bg_shape_theme_r5 = 0x7f07008f;
    public static final int ps_bg_shape_theme_r8 = 0x7f070090;
    public static final int ps_icon_back = 0x7f0700aa;
    public static final int ps_icon_check = 0x7f0700ab;
    public static final int ps_icon_login_account_vertical = 0x7f0700b0;
    public static final int ps_logo_aw = 0x7f0700b7;
    public static final int ps_new_login_other = 0x7f0700bc;
    public static final int ps_uncheck = 0x7f0700e4;
  }
  public static final class id {
    private id() {}

    public static final int authsdk_back_btn = 0x7f0801dc;
    public static final int authsdk_checkbox_view = 0x7f0801dd;
    public static final int authsdk_iv_loading = 0x7f0801de;
    public static final int authsdk_lly_loading = 0x7f0801df;
    public static final int authsdk_login_view = 0x7f0801e0;
    public static final int authsdk_logorl_view = 0x7f0801e1;
    public static final int authsdk_nologobg_view = 0x7f0801e2;
    public static final int authsdk_number_view = 0x7f0801e3;
    public static final int authsdk_privacy_body_view = 0x7f0801e4;
    public static final int authsdk_privacy_protocol_view = 0x7f0801e5;
    public static final int authsdk_privacy_title_view = 0x7f0801e6;
    public static final int authsdk_progressBar = 0x7f0801e7;
    public static final int authsdk_protocol_view = 0x7f0801e8;
    public static final int authsdk_switch_view = 0x7f0801e9;
    public static final int authsdk_title_rl = 0x7f0801ea;
    public static final int authsdk_title_tv = 0x7f0801eb;
    public static final int authsdk_title_view = 0x7f0801ec;
    public static final int authsdk_webview = 0x7f0801ed;
    public static final int bt_login_type = 0x7f080048;
    public static final int iv_back_first = 0x7f08008b;
    public static final int iv_logo = 0x7f08009a;
    public static final int pns_nav_return = 0x7f0801f4;
    public static final int pns_nav_title = 0x7f0801f5;
    public static final int pns_optional_layer_container = 0x7f0801f6;
    public static final int pns_protocol_checkbox = 0x7f0801f7;
    public static final int pns_protocol_textview = 0x7f0801f8;
    public static final int recyclerView = 0x7f0800f0;
    public static final int rl_login_type = 0x7f08010c;
  }
  public static final class layout {
    private layout() {}

    public static final int activity_temp = 0x7f0b008e;
    public static final int authsdk_dialog_layout = 0x7f0b008f;
    public static final int authsdk_loading_dialog_layout = 0x7f0b0090;
    public static final int ps_adapter_phone_login_type_item = 0x7f0b0033;
    public static final int ps_custom_port_dialog_action_bar = 0x7f0b0091;
    public static final int ps_phone_one_key_login_recyclview = 0x7f0b0092;
    public static final int widget_pns_action_bar = 0x7f0b0093;
    public static final int widget_pns_optional_viewgroup = 0x7f0b0094;
    public static final int widget_pns_protocol = 0x7f0b0095;
  }
  public static final class string {
    private string() {}

    public static final int app_name = 0x7f0e0021;
    public static final int authsdk_app_name = 0x7f0e016f;
    public static final int dradevan_allow_phone_fast_login = 0x7f0e0175;
    public static final int dradevan_cmcc_agreement = 0x7f0e0176;
    public static final int dradevan_cmcc_certification = 0x7f0e0177;
    public static final int dradevan_ctcc_agreement = 0x7f0e0178;
    public static final int dradevan_ctcc_certification = 0x7f0e0179;
    public static final int dradevan_cucc_agreement = 0x7f0e017a;
    public static final int dradevan_cucc_certification = 0x7f0e017b;
    public static final int dradevan_login = 0x7f0e00b8;
    public static final int dradevan_login_other_phone = 0x7f0e017c;
    public static final int dradevan_more_login = 0x7f0e00bf;
    public static final int dradevan_phone_fast_login = 0x7f0e017d;
    public static final int dradevan_switch_mobile = 0x7f0e017e;
  }
  public static final class style {
    private style() {}

    public static final int Theme_AppCompat = 0x7f0f00ff;
    public static final int Theme_AppCompat_Light = 0x7f0f010d;
    public static final int Theme_AppCompat_Light_NoActionBar = 0x7f0f0113;
    public static final int Theme_AppCompat_NoActionBar = 0x7f0f0114;
    public static final int authsdk_activity_dialog = 0x7f0f0173;
    public static final int authsdk_app_theme_day = 0x7f0f0174;
    public static final int authsdk_app_theme_light = 0x7f0f0175;
    public static final int authsdk_dialog = 0x7f0f0176;
    public static final int authsdk_loading_dialog = 0x7f0f0177;
  }
}
