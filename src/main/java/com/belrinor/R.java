package com.belrinor;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int ic_launcher_background = 0x7f06006d;
    public static int window_background = 0x7f060315;
  }

  public static final class drawable {
    private drawable() {}

    public static int belrinor_widget_bg = 0x7f080077;
    public static int belrinor_widget_button = 0x7f080078;
    public static int rn_edit_text_material = 0x7f080101;
  }

  public static final class id {
    private id() {}

    public static int widget_capture = 0x7f09020f;
    public static int widget_empty = 0x7f090210;
    public static int widget_item_0 = 0x7f090211;
    public static int widget_item_1 = 0x7f090212;
    public static int widget_item_2 = 0x7f090213;
    public static int widget_item_3 = 0x7f090214;
    public static int widget_item_4 = 0x7f090215;
    public static int widget_root = 0x7f090216;
    public static int widget_title = 0x7f090217;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 0x7f0a0043;
  }

  public static final class layout {
    private layout() {}

    public static int belrinor_widget = 0x7f0c001c;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0e0000;
    public static int ic_launcher_foreground = 0x7f0e0001;
    public static int ic_launcher_round = 0x7f0e0002;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f10001d;
    public static int react_native_dev_server_ip = 0x7f1000ee;
    public static int widget_description = 0x7f100104;
  }

  public static final class style {
    private style() {}

    public static int BelrinorWidgetItem = 0x7f110000;
    public static int AppTheme = 0x7f11000e;
  }

  public static final class xml {
    private xml() {}

    public static int belrinor_widget_info = 0x7f130000;
    public static int backup_file_paths = 0x7f130001;
    public static int network_security_config = 0x7f130002;
  }
}
