package digital.vialife.myviapresse;

public final class R {
  private R() {
  }

  public static final class color {
    public static final int black = 0x7f060025;

    public static final int blue_vp = 0x7f060026;

    public static final int darkBlue = 0x7f06003b;

    public static final int darkOrange = 0x7f06003d;

    public static final int lightBlue = 0x7f06007f;

    public static final int lightOrange = 0x7f060081;

    public static final int orange_vp = 0x7f0601de;

    public static final int purple_200 = 0x7f0601ee;

    public static final int purple_500 = 0x7f0601ef;

    public static final int purple_700 = 0x7f0601f0;

    public static final int teal_200 = 0x7f060202;

    public static final int teal_700 = 0x7f060203;

    public static final int white = 0x7f06020d;

    private color() {
    }
  }

  public static final class drawable {
    public static final int connexion_icon = 0x7f08009a;

    public static final int ic_launcher_background = 0x7f0800dd;

    public static final int ic_launcher_foreground = 0x7f0800de;

    public static final int logo = 0x7f080101;

    private drawable() {
    }
  }

  public static final class mipmap {
    public static final int ic_launcher = 0x7f0f0000;

    public static final int ic_launcher_foreground = 0x7f0f0001;

    public static final int ic_launcher_round = 0x7f0f0002;

    private mipmap() {
    }
  }

  public static final class string {
    public static final int app_name = 0x7f13006b;

    private string() {
    }
  }

  public static final class style {
    public static final int Theme_MyJaltabex = 0x7f140200;

    private style() {
    }
  }

  public static final class xml {
    public static final int backup_rules = 0x7f160000;

    public static final int data_extraction_rules = 0x7f160001;

    private xml() {
    }
  }
}
