package ru.cyrorio.app;

public final class R {
  private R() {}

  public static final class bool {
    private bool() {}

    public static int cyrorio_light_bars = 0x7f040006;
  }

  public static final class color {
    private color() {}

    public static int cyrorio_bg = 0x7f05024e;

    public static int cyrorio_electric = 0x7f05024f;

    public static int widget_ground = 0x7f050265;

    public static int widget_ink = 0x7f050266;

    public static int widget_muted = 0x7f050267;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_launcher_background = 0x7f070083;

    public static int ic_launcher_foreground = 0x7f070084;

    public static int ic_launcher_monochrome = 0x7f070085;

    public static int ic_notification = 0x7f07008d;

    public static int widget_button = 0x7f0700be;

    public static int widget_card = 0x7f0700bf;

    public static int widget_cover = 0x7f0700c0;

    public static int widget_pill = 0x7f0700c1;
  }

  public static final class id {
    private id() {}

    public static int widget_cover = 0x7f0801db;

    public static int widget_create = 0x7f0801dc;

    public static int widget_label = 0x7f0801dd;

    public static int widget_pill = 0x7f0801de;

    public static int widget_root = 0x7f0801df;

    public static int widget_stack = 0x7f0801e0;

    public static int widget_title = 0x7f0801e1;

    public static int widget_when = 0x7f0801e2;
  }

  public static final class layout {
    private layout() {}

    public static int widget_next = 0x7f0b0079;

    public static int widget_stack = 0x7f0b007a;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0c0000;

    public static int ic_launcher_round = 0x7f0c0001;
  }

  public static final class plurals {
    private plurals() {}

    public static int widget_going = 0x7f0d0001;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f0f001e;

    public static int gcm_defaultSenderId = 0x7f0f0054;

    public static int google_api_key = 0x7f0f0055;

    public static int google_app_id = 0x7f0f0056;

    public static int google_crash_reporting_api_key = 0x7f0f0057;

    public static int google_storage_bucket = 0x7f0f0058;

    public static int project_id = 0x7f0f00f4;

    public static int push_channel_name = 0x7f0f00f5;

    public static int widget_after = 0x7f0f0118;

    public static int widget_app = 0x7f0f0119;

    public static int widget_create = 0x7f0f011a;

    public static int widget_description = 0x7f0f011b;

    public static int widget_empty = 0x7f0f011c;

    public static int widget_empty_hint = 0x7f0f011d;

    public static int widget_going = 0x7f0f011e;

    public static int widget_maybe = 0x7f0f011f;

    public static int widget_next = 0x7f0f0120;

    public static int widget_pending = 0x7f0f0121;

    public static int widget_today = 0x7f0f0122;

    public static int widget_tomorrow = 0x7f0f0123;
  }

  public static final class style {
    private style() {}

    public static int Theme_Cyrorio = 0x7f100268;

    public static int Theme_Cyrorio_Splash = 0x7f100269;
  }

  public static final class xml {
    private xml() {}

    public static int photo_paths = 0x7f120000;

    public static int widget_next_info = 0x7f120006;
  }
}
