package co.ralbevio.mobile.push.plugin.inbox;

public final class R {

  public static final class drawable {
    public static final int ic_action_back = 2131231045;
    public static final int ic_action_forward = 2131231046;

    private drawable() {}
  }

  public static final class layout {
    public static final int activity_action_webview = 2131492892;

    private layout() {}
  }

  public static final class string {
    public static final int action_done = 2131755065;
    public static final int action_back = 2131755064;
    public static final int action_forward = 2131755066;

    private string() {}
  }

  public static final class id {
    public static final int webView = 2131297055;
    public static final int action_done = 2131296314;
    public static final int action_back = 2131296303;
    public static final int action_forward = 2131296315;

    private id() {}
  }

  public static final class menu {
    public static final int menu_action_webview = 2131558400;

    private menu() {}
  }

  private R() {}
}
