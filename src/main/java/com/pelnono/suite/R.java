package com.pelnono.suite;

/** Identificadores de recursos. */
public final class R {
    private R() {
    }

    /** Identificadores de drawables. */
    public static final class drawable {
        private drawable() {
        }
        
        public static int suite_minipc_color = 0x7f04001b;
        public static int suite_pc_color = 0x7f04001c;
    }

    /** Identificadores de xmls. */
    public static final class xml {
        private xml() {
        }
        
        public static int suite_updates = 0x7f0c0002;
    }
}
