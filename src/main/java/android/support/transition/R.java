package android.support.transition;

public final class R {

    public static final class id {
        public static final int action_container = 2131230890;
        public static final int action_divider = 2131230892;
        public static final int action_image = 2131230893;
        public static final int action_text = 2131230899;
        public static final int actions = 2131230900;
        public static final int async = 2131230908;
        public static final int blocking = 2131230913;
        public static final int chronometer = 2131230927;
        public static final int forever = 2131231031;
        public static final int ghost_view = 2131231033;
        public static final int icon = 2131231093;
        public static final int icon_group = 2131231094;
        public static final int info = 2131231102;
        public static final int italic = 2131231104;
        public static final int line1 = 2131231111;
        public static final int line3 = 2131231112;
        public static final int normal = 2131231131;
        public static final int notification_background = 2131231132;
        public static final int notification_main_column = 2131231133;
        public static final int notification_main_column_container = 2131231134;
        public static final int parent_matrix = 2131231179;
        public static final int right_icon = 2131231191;
        public static final int right_side = 2131231192;
        public static final int save_image_matrix = 2131231197;
        public static final int save_non_transition_alpha;

            static {
                save_non_transition_alpha = 2131231198;
                transition_current_scene = 2131231262;
                transition_layout_save = 2131231263;
            }

            public static final int save_scale_type = 2131231199;
        public static final int tag_transition_group = 2131231241;
        public static final int text = 2131231242;
        public static final int text2 = 2131231243;
        public static final int time = 2131231255;
        public static final int title = 2131231256;
        public static final int transition_current_scene;
        public static final int transition_layout_save;
        public static final int transition_position = 2131231264;
        public static final int transition_scene_layoutid_cache = 2131231265;
        public static final int transition_transform = 2131231266;
    }
}
