package com.pelnono.media;

/** Identificadores de recursos. */
public final class R {
    private R() {
    }

    /** Identificadores de cores. */
    public static final class color {
        private color() {
        }
        
        public static int ic_launcher_background = 0x7f020004;
        public static int start_background = 0x7f020007;
    }

    /** Identificadores de drawables. */
    public static final class drawable {
        private drawable() {
        }
        
        public static int ic_logo_fg = 0x7f040009;
        public static int ic_media_bg = 0x7f04000a;
        public static int ic_media_fg = 0x7f04000b;
        public static int splash_icon = 0x7f040019;
        public static int start_screen = 0x7f04001a;
    }

    /** Identificadores de mipmaps. */
    public static final class mipmap {
        private mipmap() {
        }
        
        public static int ic_launcher = 0x7f080000;
        public static int ic_launcher_foreground = 0x7f080001;
        public static int ic_launcher_round = 0x7f080002;
    }

    /** Identificadores de estilos. */
    public static final class style {
        private style() {
        }
        
        public static int EmberStart = 0x7f0a0003;
    }

    /** Identificadores de xmls. */
    public static final class xml {
        private xml() {
        }
        
        public static int network_security_config = 0x7f0c0000;
        public static int prop_split_files = 0x7f0c0001;
    }
}
