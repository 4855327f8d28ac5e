package com.fenvania.app;

public final class R {
    private R() {
    }

    public static final class color {
        public static int accent = 2131034137;
        public static int bg = 2131034146;
        public static int black = 2131034147;
        public static int danger = 2131034162;
        public static int line = 2131034211;
        public static int panel = 2131034865;
        public static int panel2 = 2131034866;
        public static int text_dim = 2131034887;
        public static int text_faint = 2131034888;
        public static int text_primary = 2131034889;
        public static int white = 2131034892;

        private color() {
        }
    }

    public static final class drawable {
        public static int bg_icon_button = 2131165305;
        public static int ic_reload = 2131165336;
        public static int ic_settings = 2131165338;
        public static int ic_switch = 2131165339;

        private drawable() {
        }
    }

    public static final class id {
        public static int advancedChevron = 2131230791;
        public static int advancedContent = 2131230792;
        public static int advancedHeader = 2131230793;
        public static int btnAddUrl = 2131230821;
        public static int btnClosePreview = 2131230822;
        public static int btnDefaultToggle = 2131230823;
        public static int btnExit = 2131230824;
        public static int btnGrantOverlay = 2131230825;
        public static int btnLaunchApp = 2131230826;
        public static int btnPreview = 2131230827;
        public static int btnReload = 2131230828;
        public static int btnRemove = 2131230829;
        public static int btnSave = 2131230830;
        public static int btnSettings = 2131230831;
        public static int btnStartKiosk = 2131230832;
        public static int btnSwitchUrl = 2131230833;
        public static int btnTest = 2131230834;
        public static int customHeight = 2131230872;
        public static int customResolutionRow = 2131230874;
        public static int customWidth = 2131230875;
        public static int exceptionsListContainer = 2131230919;
        public static int loadingSpinner = 2131230981;
        public static int menuPanel = 2131231008;
        public static int overlayStatus = 2131231080;
        public static int passwordFieldWrap = 2131231088;
        public static int passwordInput = 2131231089;
        public static int passwordModeGroup = 2131231090;
        public static int previewRoot = 2131231100;
        public static int previewSpinner = 2131231101;
        public static int previewWebView = 2131231102;
        public static int previewWebViewContainer = 2131231103;
        public static int radioNoPassword = 2131231107;
        public static int radioWithPassword = 2131231108;
        public static int resolutionSpinner = 2131231112;
        public static int rootContainer = 2131231118;
        public static int rowDetails = 2131231120;
        public static int rowStatus = 2131231121;
        public static int scrim = 2131231128;
        public static int startAtBootSwitch = 2131231175;
        public static int swipeCatcher = 2131231186;
        public static int titleText = 2131231220;
        public static int urlAddress = 2131231238;
        public static int urlListContainer = 2131231239;
        public static int urlName = 2131231240;
        public static int webControls = 2131231251;
        public static int webView = 2131231252;
        public static int webViewContainer = 2131231253;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int activity_preview = 2131427357;
        public static int activity_settings = 2131427358;
        public static int item_url = 2131427377;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_background = 2131558401;
        public static int ic_launcher_foreground = 2131558402;
        public static int ic_launcher_round = 2131558403;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131689500;

        private string() {
        }
    }

    public static final class style {
        public static int DividerLine = 2131755298;
        public static int Theme_FenvaNia = 2131755634;
        public static int Theme_FenvaNia_Kiosk = 2131755635;

        private style() {
        }
    }

    public static final class xml {
        public static int file_paths = 2131886080;

        private xml() {
        }
    }
}
