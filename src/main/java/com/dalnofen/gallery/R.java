package com.dalnofen.gallery;

public final class R {
    public static final class anim {
        public static final int bottom_menu_enter=0x7f05000a;
        public static final int bottom_menu_exit=0x7f05000b;
        public static final int icon_anim_fade_in=0x7f05000c;
        public static final int icon_anim_fade_out=0x7f05000d;
        public static final int no_animation=0x7f05000e;
        public static final int popup_in=0x7f05000f;
        public static final int popup_out=0x7f050010;
    }
    public static final class bool {
        public static final int isTablet=0x7f0a0005;
    }
    public static final class color {
        public static final int divider=0x7f0b0020;
        public static final int clr_000000=0x7f0b0015;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080016;
        public static final int activity_vertical_margin=0x7f080050;
    }
    public static final class drawable {
        public static final int bar_selector_style=0x7f020061;
        public static final int header_shadow=0x7f0200a9;
        public static final int ic_ab_other=0x7f0200af;
        public static final int ic_ab_search=0x7f0200b0;
        public static final int ic_arrow_drop_down=0x7f0200b2;
        public static final int layer_shadow=0x7f0200b8;
        public static final int photo_crop=0x7f0200fc;
        public static final int photobadge=0x7f0200fd;
        public static final int popup_fixed=0x7f020102;
        public static final int system=0x7f02011c;
        public static final int transparent=0x7f02012a;
        public static final int dialog_center_background=0x7f020097;
        public static final int dialog_text_background=0x7f020098;
        public static final int dialog_text_bottom_background=0x7f020099;
        public static final int photoview_placeholder=0x7f0200ff;
        public static final int selectphoto_large=0x7f020110;
        public static final int search_web=0x7f02010f;
        public static final int search_gif=0x7f02010e;
        public static final int search_carret=0x7f02010d;
        public static final int camera_revert2=0x7f020084;
        public static final int camera_revert1=0x7f020083;
        public static final int camera_btn=0x7f020082;
        public static final int checkbig=0x7f02008a;
        public static final int flash_on=0x7f0200a1;
        public static final int flash_off=0x7f0200a0;
        public static final int flash_auto=0x7f02009f;
        public static final int photobadge_new=0x7f0200fe;
        public static final int nophotos=0x7f0200e6;
        public static final int tool_rotate=0x7f020129;
        public static final int list_selector=0x7f0200bb;
        public static final int ic_close_white=0x7f0200b3;
        public static final int ic_ab_back=0x7f0200ae;
        public static final int ic_done=0x7f0200b4;
    }
    public static final class id {
        public static final int mian=0x7f0c00a9;
        public static final int dialog_text=0x7f0c0152;
        public static final int dialog_cancel=0x7f0c0153;
        public static final int dialog_sure=0x7f0c0154;
        public static final int view_dialog_content=0x7f0c01ac;
        public static final int fl_container=0x7f0c01ad;
        public static final int fl_btn_panel=0x7f0c01ae;
        public static final int iv_close=0x7f0c01af;
    }
    public static final class layout {
    	public static final int layout_media_loading=0x7f040074;
        public static final int activity_gallery=0x7f040027;
        public static final int dialog_layout=0x7f04004c;
        public static final int layout_dialog_base=0x7f040073;
    }
    public static final class string {
        public static final int Cancel=0x7f070033;
        public static final int Crop=0x7f070036;
        public static final int NoRecentPhotos=0x7f07003a;
        public static final int NoRecentGIFs=0x7f070039;
        public static final int NoPhotos=0x7f070038;
        public static final int MostSelect=0x7f070037;
        public static final int album_read_fail=0x7f070048;
        public static final int is_send_video=0x7f070054;
        public static final int Album=0x7f07002f;
        public static final int Set=0x7f070047;
        public static final int Preview=0x7f070040;
        public static final int AllVideo=0x7f070031;
        public static final int PickerVideo=0x7f07003f;
        public static final int NoVideo=0x7f07003c;
        public static final int Of=0x7f07003d;
        public static final int Send=0x7f070046;
        public static final int AllPhotos=0x7f070030;
        public static final int SearchImagesTitle=0x7f070045;
        public static final int over_video_size_in_mb=0x7f070056;
        public static final int AttachPhoto=0x7f070032;
        public static final int capture_video_size_in_kb=0x7f070052;
        public static final int over_video_size_in_kb=0x7f070055;
        public static final int PickerPhotos=0x7f07003e;
        public static final int NoResult=0x7f07003b;
        public static final int ClearButton=0x7f070034;
        public static final int capture_video_size_in_mb=0x7f070053;
        public static final int SearchGifsTitle=0x7f070042;
        public static final int ClearSearch=0x7f070035;
        public static final int SearchGifs=0x7f070041;
        public static final int SearchImagesInfo=0x7f070044;
        public static final int SearchImages=0x7f070043;
        public static final int app_name=0x7f07001c;
    }
    public static final class style {
        public static final int dialog_custom=0x7f090175;
        public static final int ActionBar_Transparent_TMessages_Item=0x7f09009f;
        public static final int Dialog=0x7f0900d8;
        public static final int PopupAnimation=0x7f0900dc;
        public static final int Theme_TMessages=0x7f090123;
        public static final int Theme_TMessages_ListView=0x7f090124;
        public static final int bottom_menu_animation=0x7f090174;
        public static final int sdw_79351b=0x7f090177;
        public static final int sdw_white=0x7f090178;
        public static final int text_15_666666_sdw=0x7f090179;
        public static final int text_15_ffffff_sdw=0x7f09017a;
        public static final int text_16_666666=0x7f09017b;
        public static final int text_18_ffffff=0x7f09017c;
    }
}
