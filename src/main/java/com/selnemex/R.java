package com.selnemex;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int action_settings = 2131558439;

        private string() {
        }
    }

    public static final class layout {
        public static final int selnemex_player = 2131361851;
        public static final int pubnative_player = 2131361879;
        public static final int pubnative_player_count_down = 2131361880;

        private layout() {
        }
    }

    public static final class id {
        public static final int banner = 2131230764;
        public static final int count_down = 2131230823;
        public static final int loader = 2131230988;
        public static final int loader_progress = 2131230989;
        public static final int loader_text = 2131230990;
        public static final int mute = 2131231032;
        public static final int open = 2131231048;
        public static final int play = 2131231054;
        public static final int player = 2131231055;
        public static final int skip = 2131231097;
        public static final int surface = 2131231118;
        public static final int view_progress_bar = 2131231310;
        public static final int view_progress_text = 2131231311;

        private id() {
        }
    }

    public static final class drawable {
        public static final int custom_progressbar = 2131099779;
        public static final int play = 2131099913;
        public static final int pubnative_btn_learn_more = 2131099915;
        public static final int pubnative_btn_mute = 2131099916;
        public static final int pubnative_btn_unmute = 2131099917;
        public static final int pubnative_circular_progress = 2131099918;
        public static final int pubnative_rounded_shape = 2131099919;
        public static final int pubnative_rounded_shape_gray = 2131099920;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034192;
        public static final int activity_vertical_margin = 2131034193;

        private dimen() {
        }
    }
}
