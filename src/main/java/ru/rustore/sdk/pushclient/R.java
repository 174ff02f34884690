package ru.rustore.sdk.pushclient;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int push_client_alert_dialog_button = 0x7f050250;
  }

  public static final class drawable {
    private drawable() {}

    public static int vkpns_default_notification_icon = 0x7f0700bd;
  }

  public static final class string {
    private string() {}

    public static int push_client_common_cancel = 0x7f0f00f6;

    public static int push_client_common_close = 0x7f0f00f7;

    public static int push_client_common_not_now = 0x7f0f00f8;

    public static int push_client_common_ok = 0x7f0f00f9;

    public static int push_client_default_open_error = 0x7f0f00fa;

    public static int ru_store_push_client_background_work_unavailable_button = 0x7f0f00fd;

    public static int ru_store_push_client_background_work_unavailable_text = 0x7f0f00fe;

    public static int ru_store_push_client_background_work_unavailable_title = 0x7f0f00ff;

    public static int ru_store_push_client_not_installed_button = 0x7f0f0100;

    public static int ru_store_push_client_not_installed_text = 0x7f0f0101;

    public static int ru_store_push_client_not_installed_title = 0x7f0f0102;

    public static int ru_store_push_client_outdated_button = 0x7f0f0103;

    public static int ru_store_push_client_outdated_text = 0x7f0f0104;

    public static int ru_store_push_client_outdated_title = 0x7f0f0105;

    public static int ru_store_push_client_unknown_feature_text = 0x7f0f0106;

    public static int ru_store_push_client_unknown_feature_title = 0x7f0f0107;

    public static int ru_store_push_client_user_unauthorized_button = 0x7f0f0108;

    public static int ru_store_push_client_user_unauthorized_text = 0x7f0f0109;

    public static int ru_store_push_client_user_unauthorized_title = 0x7f0f010a;

    public static int vkpns_default_notification_channel_name = 0x7f0f0117;
  }

  public static final class style {
    private style() {}

    public static int Theme_PushClient_Transparent = 0x7f10026a;
  }
}
