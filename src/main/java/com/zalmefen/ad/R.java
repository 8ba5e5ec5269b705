package com.zalmefen.ad;

public final class R {
	 public static final class drawable {
	        public static final int adsdk_none_drawable = 2130837595;
	 }
	 public static final class layout {
		 public static final int xadsdk_layout_plugin_corner = 2130968897;
		 public static final int xadsdk_layout_plugin_float = 2130968898;
		 public static final int xadsdk_layout_plugin_scene = 2130968899;
		 public static final int xadsdk_layout_plugin_test = 2130968900;
	 }
	 public static final class id {
		 public static final int adLayout = 2131559626;
		 public static final int adImg = 2131559624;
		 public static final int adRenderView = 2131559625;
	 }
	 public static final class string {
		 public static final int app_name = 2131230755;
	 }
}
