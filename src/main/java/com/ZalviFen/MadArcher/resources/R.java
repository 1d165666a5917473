package com.ZalviFen.MadArcher.resources;

public final class R {
        
    private R() { /* to prevent external instantiation */ }

    public static final class string {
        public static final int app_name = 0x7f0c001b;
        private string () { /* to prevent external instantiation */ }
    }
}
